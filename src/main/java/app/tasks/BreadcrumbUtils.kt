package app.tasks

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics
import org.slf4j.Marker

public object BreadcrumbUtils {
    @JvmStatic
    public fun newSynchronizedMap(): MutableMap<Any?, Any?> {
        // Single calls lock the wrapper, but iterating over the map still needs a manual lock on
        // it.
        return Collections.synchronizedMap(HashMap())
    }

    // Reports a breadcrumb under the marker's name; expression is the text used for the null check.
    @JvmStatic
    public fun reportBreadcrumb(marker: Marker, expression: String, breadcrumb: String) {
        val name = marker.name
        // A null marker name throws NullPointerException, so nothing is reported.
        Intrinsics.checkNotNullExpressionValue(name, expression)
        FelisErrorReporting.reportBreadcrumb(name, breadcrumb)
    }
}

/*
 * Builds a new object of one of several kinds. The kind is the integer given at construction, and
 * the companion object offers one shared factory per kind. Any caller that needs a no-argument
 * function can use a factory.
 */
package app.compliance.impl

import ads.admob3.AdmobErrorMapper
import adapter.SupersonicManager
import android.view.View
import app.services2.IntentHandler
import app.services2.ServiceRegistry
import com.longtailvideo.jwplayer.core.providers.PrivateLifecycleObserverEpp
import java.util.ServiceLoader

class ComplianceFactory(private val kind: Int) : () -> Any? {
    companion object {
        @JvmField val viewIdFactory = ComplianceFactory(0)
        @JvmField val serviceFactory = ComplianceFactory(1)
        @JvmField val methodFactory = ComplianceFactory(2)
        @JvmField val trackerFactory = ComplianceFactory(3)
        @JvmField val listenerFactory = ComplianceFactory(4)
        @JvmField val mapFactory = ComplianceFactory(5)
    }

    /**
     * Any kind outside 0 to 4 takes the map branch, so ComplianceFactory(9) also returns an empty
     * LinkedHashMap.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> View.generateViewId()
        1 -> {
            // Uses service discovery
            val context = checkNotNull(ServiceRegistry.appContext)
            val loader = ServiceLoader.load(IntentHandler::class.java, IntentHandler::class.java.classLoader)
            val impls = mutableListOf<IntentHandler>()
            for (entry in loader) {
                entry.load(context)
                impls.add(entry)
            }
            // load(context) has already run on every handler before this count. More than one is
            // an error. None yields null.
            if (impls.size > 1) throw IllegalStateException("Multiple implementations available when expecting only one for: '${IntentHandler::class.java.name}'")
            impls.firstOrNull()
        }
        2 -> {
            val method = PrivateLifecycleObserverEpp::class.java.getDeclaredMethod("handleLifecycleDestroy")
            // Lets callers invoke the method even when it is not public.
            method.isAccessible = true
            method
        }
        3 -> AdmobErrorMapper()
        4 -> AdmobErrorMapper()
        else -> { // 5
            // Reads the singleton instance before creating the map
            SupersonicManager
            LinkedHashMap<Any, Any>()
        }
    }
}

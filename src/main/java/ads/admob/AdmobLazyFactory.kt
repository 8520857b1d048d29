/*
 * Supplies values for lazy initializers by id, ranging from error mappers and the shared scope in
 * Instances to the device locale and an empty map.
 */
package ads.admob

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import ads.AdErrorMapper
import ads.selection.RtbSelectorUtil
import di.Instances
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Each id yields a different kind of value. Id 5 yields null, and any id outside 0..5 falls
 * through to the RtbSelectorUtil object.
 */
class AdmobLazyFactory(private val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> AdmobErrorMapper()
            1 -> AdErrorMapper()
            2 -> Instances.instance.scope
            3 -> {
                // Reads the system configuration rather than the app's and takes the first locale,
                // falling back to Locale.getDefault() on an empty list; a null first entry throws.
                val configuration = Resources.getSystem().configuration
                val current = ConfigurationCompat.getLocales(configuration)
                if (current.isEmpty) {
                    Locale.getDefault()
                } else {
                    val get = current.get(0)
                    if (get != null) {
                        get
                    } else throw IllegalStateException("Empty locale")
                }
            }
            // A new map is made on each invoke, so each lazy gets its own, and it keeps insertion
            // order.
            4 -> LinkedHashMap<Any?, Any?>()
            5 -> null
            else -> RtbSelectorUtil
        }
    }
}

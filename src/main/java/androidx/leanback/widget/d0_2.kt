package androidx.leanback.widget

import android.app.Activity
import app.model.RtbAdapterOptions
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * A merged helper group parked in a library package; no version of it is in the tree, so only the members its
 * callers show are here. app/setup/PlayerComponentFactory also builds an instance (no-argument constructor), which
 * app/collections/HlsMetadataHandler keeps as its timeline; the helpers stay static.
 */
class d0_2 {
    companion object {
        /** The adapter's price threshold: the "kvtT" entry of its callback parameters, 0.0 when it has none. */
        @JvmStatic
        fun j(adapter: AdAdapter): Double = adapter.getCallbackParameters()["kvtT"]?.toString()?.toDoubleOrNull() ?: 0.0

        /** A full-screen slot's size for an RTB request: the activity's display in dp (width, height). */
        @JvmStatic
        fun k(activity: Activity): RtbAdapterOptions {
            val metrics = activity.resources.displayMetrics
            return RtbAdapterOptions((metrics.widthPixels / metrics.density).toInt(), (metrics.heightPixels / metrics.density).toInt())
        }
    }
}

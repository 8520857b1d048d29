package app.largescreen

import androidx.fragment.app.FragmentActivity
import app.util4.ActivityInstanceCache

/**
 * A single registry shared by the whole process.
 */
object PluginRegistry {
    internal val registry = ActivityInstanceCache<FoldStatePlugin?>()

    /**
     * The fold-state plugin of [activity], made once per activity by [serviceInvoker] (null when
     * the app bundles none).
     */
    internal fun makePlugin(activity: FragmentActivity, serviceInvoker: () -> Any?): FoldStatePlugin? =
        registry.getOrCreate(activity) { serviceInvoker() as FoldStatePlugin? }
}

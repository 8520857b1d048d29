package app.fragment

import androidx.fragment.app.FragmentActivity
import app.util4.ActivityInstanceCache

object PluginRegistry {
    /**
     * A single process-wide cache of FragmentActivityPlugin instances, shared by all callers.
     */
    val registry = ActivityInstanceCache<FragmentActivityPlugin?>()

    /**
     * The plugin of [activity], made once per activity by [serviceInvoker] (null when the app
     * bundles none).
     */
    fun makePlugin(activity: FragmentActivity, serviceInvoker: () -> Any?): FragmentActivityPlugin? =
        registry.getOrCreate(activity) { serviceInvoker() as FragmentActivityPlugin? }
}

package app.fragment

import app.util4.ActivityInstanceCache

object PluginRegistry {
    /**
     * A single process-wide cache of FragmentActivityPlugin instances, shared by all callers.
     */
    val registry = ActivityInstanceCache<FragmentActivityPlugin>()
}

package app.largescreen

import app.util4.ActivityInstanceCache

/**
 * A single registry shared by the whole process.
 */
object PluginRegistry {
    internal val registry = ActivityInstanceCache<FoldStatePlugin>()
}

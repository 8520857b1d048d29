package app.component

import app.inject.Provider2

/**
 * A value of the app graph for the per-activity graph, chosen by [id]: 1 is the app's shared
 * preferences (the start-up permission request keeps what it asked there).
 */
class ComponentSupplier(private val component: FelisComponent, private val id: Int) : Provider2<Any> {
    override fun get(): Any = when (id) {
        1 -> app.ServiceLocator.instance.getSharedPreferences()
        else -> throw IllegalArgumentException("No app graph value $id")
    }
}

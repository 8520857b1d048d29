/*
 * A no-argument provider that picks by id between a new error mapper, the shared component and a
 * list of built components.
 */
package ads.admob

import app.bitmap.ComponentRegistry
import di.Instances
import image.loader.PriorityComparator

class SwitchedSupplier(val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
        0 -> {
            AdmobErrorMapper()
        }
        1 -> {
            Instances.instance.component
        }
        else -> {
            // The registry is read anew on each call. Entries are sorted by PriorityComparator,
            // and factories that return null are left out of the list.
            ComponentRegistry.components
                .value
                .sortedWith(PriorityComparator())
                .mapNotNull { entry ->
                    entry.factory()
                }
        }
    }
}

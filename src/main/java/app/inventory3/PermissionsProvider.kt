/*
 * Reads dangerous permissions from the activity's cached inventory config, and load does nothing.
 */
package app.inventory3

import androidx.fragment.app.FragmentActivity
import app.inventory.InventoryProvider
import app.startup.BootFunction0Switch
import oj.DangerousPermissionsProvider

class PermissionsProvider : DangerousPermissionsProvider {

    override fun load(arg: Unit) {
    }

    /**
     * Gives an empty list when there is no config or it lacks the permission list.
     */
    override fun dangerousPermissions(activity: FragmentActivity): List<String> =
        InventoryProvider.inventoryCache.getInstance(activity, BootFunction0Switch(activity, 5))
            .getConfig()?.externalDangerousPermissions ?: emptyList()
}

/*
 * Returns the interstitial from the InventoryComponent that ActivityScopedCache holds for the
 * given activity, with BootFunction0Switch passed as the creation argument.
 */
package app.inventory

import androidx.fragment.app.FragmentActivity
import app.inventory2.InventoryComponent
import app.startup.BootFunction0Switch
import app.util2.ActivityScopedCache
import o1.m_2

// Provides the inventory from an InventoryComponent cached per activity.
object InventoryProvider {

    private val inventoryCache = ActivityScopedCache<InventoryComponent>()

    /**
     * The activity must be both a FragmentActivity and an m_2, and it also goes to
     * BootFunction0Switch together with 5.
     */
    fun <T> getInventory(activity: T): Inventory where T : FragmentActivity, T : m_2 = inventoryCache
        .getOrCreate(activity, BootFunction0Switch(activity, 5))
        .getInterstitial()
}

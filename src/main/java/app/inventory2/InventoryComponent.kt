/*
 * Abstract contract that binds a FullScreenInventoryBase and exposes an interstitial Inventory and
 * a possibly null AdAdapter2.
 */
package app.inventory2

import app.adapter.AdAdapter2
import app.inventory.FullScreenInventoryBase
import app.inventory.Inventory

abstract class InventoryComponent {

    abstract fun bind(inventory: FullScreenInventoryBase)

    abstract fun getInterstitial(): Inventory

    abstract fun getAdapter(): AdAdapter2?
}

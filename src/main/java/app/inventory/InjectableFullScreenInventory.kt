/*
 * Adds to FullScreenInventory a hook giving implementations their InventoryComponent for
 * injection.
 */
package app.inventory

import app.inventory2.InventoryComponent
import com.ixtenix.felis.inventory.FullScreenInventory

interface InjectableFullScreenInventory : FullScreenInventory {
    fun injectComponent(component: InventoryComponent)
}

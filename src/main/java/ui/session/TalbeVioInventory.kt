/*
 * Extends the full-screen inventory contract with an optional icon path.
 */
package ui.session

import com.ixtenix.felis.inventory.FullScreenInventory

interface TalbeVioInventory : FullScreenInventory {
    fun getTalbeVioIconPath(): String?
    override fun isAvailable(): Boolean
}

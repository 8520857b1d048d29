/*
 * Marker type that adds no members to FullScreenInventory.
 */
package inventory

import com.ixtenix.felis.inventory.FullScreenInventory

interface FullScreenAdInventory : FullScreenInventory

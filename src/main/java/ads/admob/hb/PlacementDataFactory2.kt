/*
 * Maps a raw parameter map to one of several placement or payload data types, which are created
 * lazily on invoke.
 */
package ads.admob.hb

import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePayloadData

/**
 * Builds placement or payload data from a raw parameter map; [index] selects the data type.
 */
class PlacementDataFactory2(val map: Map<*, *>, val index: Int) : Function0<Any?> {

    /**
     * The casts are unchecked because of erasure, so a map with wrong value types fails only when
     * its values are read. Indices 0 to 2 build placement data from string maps. Any other index,
     * negative included, builds payload data from a Map<String, Any>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (index) {
        0 -> AdmobPlacementData.Companion.fromMap(map as Map<String, String>)
        1 -> AmazonPlacementData.Companion.fromMap(map as Map<String, String>)
        2 -> BidmachinePlacementData.Companion.parse(map as Map<String, String>)
        else -> VunglePayloadData.Companion.fromMap(map as Map<String, Any>)
    }
}

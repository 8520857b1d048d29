/*
 * Defers parsing of a placements map until invoke and chooses a network parser by index. Indexes 0
 * to 2 read the map as string-to-string. Index 3 and every other value hand the map over with its
 * nullable values unchanged.
 */
package ads.admob3

import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePayloadData

/**
 * Parses the placements map into the network-specific data selected by [index].
 */
@Suppress("UNCHECKED_CAST")
class PlacementDataSupplier(private val placements: Map<String,Any?>, private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                // Because of type erasure, these casts check only that the object is a Map. A
                // non-String value shows up only when a parser reads it.
                AdmobPlacementData.fromMap(placements as Map<String, String>)
            }

            1 -> {
                AmazonPlacementData.fromMap(placements as Map<String, String>)
            }

            2 -> {
                BidmachinePlacementData.parse(placements as Map<String, String>)
            }

            3 -> {
                PlacementData.fromMap(placements)
            }

            else -> {
                // Every index outside 0 to 3, including negative ones, ends up here.
                VunglePayloadData.fromMap(placements)
            }
        }
    }
}

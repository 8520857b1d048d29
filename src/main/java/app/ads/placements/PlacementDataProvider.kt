/*
 * Function object that parses its placement map when invoked. Kind 0 gives
 * BidmachinePlacementData, and any other kind gives SupersonicPlacementData.
 */
package app.ads.placements

import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData

class PlacementServiceConfig(
    val placements: Map<String, Any?>,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            // Unchecked cast, so the map is not checked to hold only Strings here.
            0 -> @Suppress("UNCHECKED_CAST") BidmachinePlacementData.parse(placements as Map<String, String>)
            else -> SupersonicPlacementData.fromMap(placements)
        }
    }
}

/*
 * Parses the stored map into a network-specific placement object only when the instance is invoked
 * as a function, with the integer code picking the parser.
 */
package ads.admob.hb

import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData

@Suppress("UNCHECKED_CAST")
class PlacementDataFactory(
    val json: Map<String, Any>,
    val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Codes other than 0 and 1, negatives included, fall through to the Vungle parser.
        return when (type) {
            0 -> AdmobPlacementData.fromMap(json as Map<String, String>)
            1 -> PlacementData.fromMap(json)
            else -> VunglePlacementData.fromMap(json)
        }
    }
}

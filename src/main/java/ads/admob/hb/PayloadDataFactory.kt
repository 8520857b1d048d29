/*
 * Parses the stored map into a network-specific payload object only when the instance is invoked
 * as a function, with the integer code picking the parser.
 */
package ads.admob.hb

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePayloadData

@Suppress("UNCHECKED_CAST")
class PayloadDataFactory(
    val json: Map<String, Any>,
    val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> AdmobPayloadData.fromMap(json)
            // The cast is unchecked, so non-string values surface only when the parser reads them.
            1 -> AmazonPlacementData.fromMap(json as Map<String, String>)
            2 -> SupersonicPlacementData.fromMap(json)
            else -> VunglePayloadData.fromMap(json)
        }
    }
}

/*
 * Parses a config map on each invoke as a Function0: index 0 yields AmazonPayloadData and any
 * other index yields SupersonicPlacementData.
 */
package ads.amazon

import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData

class DataFactory(private val value: Map<String, Any?>, private val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                AmazonPayloadData.fromMap(value)
            }

            else -> {
                SupersonicPlacementData.fromMap(value)
            }
        }
    }
}

/*
 * Defers parsing of a payload map until invoke and chooses one network's payload type by a fixed
 * index. Indexes 0, 1 and 2 select the first three parsers. Every other value, negatives included,
 * falls through to PlacementData.
 */
package ads.admob3

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePayloadData
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData

/**
 * Parses the payload map into the network-specific data selected by [index].
 */
class PayloadDataSupplier(private val payload: Map<String,Any?>, private val index: Int) : Function0<Any?> {
    /**
     * Each call parses the map again, and no result is kept between calls.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                AdmobPayloadData.fromMap(payload)
            }
            1 -> {
                AmazonHbPayloadData.fromMap(payload)
            }
            2 -> {
                BidmachinePayloadData.fromMap(payload)
            }
            else -> {
                PlacementData.fromMap(payload)
            }
        }
    }
}

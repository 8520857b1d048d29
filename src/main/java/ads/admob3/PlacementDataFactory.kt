/*
 * Parses a raw map into one of several network data objects chosen by kind. It is a no-argument
 * function returning Any, so it can be passed to lazy and cast by the caller. The result type is
 * not checked here, so a caller whose cast does not match the kind fails on first access.
 */
package ads.admob3

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePayloadData
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData

@Suppress("UNCHECKED_CAST")
class PlacementDataFactory(
    private val source: Map<String, Any>,
    private val kind: Int
) : Function0<Any> {

    /**
     * Kind 1 yields AdMob payload data rather than placement data. Any value outside 0 to 3 falls
     * back to Dorlebex placement data.
     */
    override operator fun invoke(): Any = when (kind) {
        1 -> AdmobPayloadData.fromMap(source)
        // This cast is unchecked, so non-string values are not caught here.
        0 -> AdmobPlacementData.fromMap(source as Map<String, String>)
        2 -> AmazonHbPayloadData.fromMap(source)
        3 -> BidmachinePayloadData.fromMap(source)
        else -> DorlebexPlacementData.fromMap(source)

    }
}

/*
 * Parses a raw map as a lazy initializer: kind 0 yields AdmobPayloadData, and any other kind
 * yields VunglePlacementData.
 */
package ads.admob3

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData

class PayloadDataFactory(
    private val source: Map<String, Any>,
    private val kind: Int
) : Function0<Any> {

    override operator fun invoke(): Any = when (kind) {
        0 -> AdmobPayloadData.fromMap(source)
        else -> VunglePlacementData.fromMap(source)

    }
}

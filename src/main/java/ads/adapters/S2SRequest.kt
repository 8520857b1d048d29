/*
 * Extends RtbConfig so the request's extension data also carries the S2S ad parameters, with
 * isBidding passed on as consentRequired. getExtensionData converts adParams to a map through
 * JsonMapper and merges it under the key adx_s2s, where the remapping function keeps the second
 * value it receives.
 */
package ads.adapters

import app.fill.merge
import app.json.JsonMapper
import app.util.mapping.RtbConfig
import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import java.io.IOException
import presentation.AppServices

class S2SRequest(
    appServices: AppServices,
    adNetworkName: String,
    isBidding: Boolean,
    private val adParams: S2SGoogleAdParameters? = null,
): RtbConfig(
    appServices = appServices,
    placementId = adNetworkName,
    consentRequired = isBidding,
    extensionData = mutableMapOf(),
    null,
    null
) {

    private val adapterId = "adx_s2s"

    @Throws(IOException::class)
    override fun getExtensionData(): Map<String, Any?> {
        val data = super.getExtensionData().toMutableMap()
        // A null map from JsonMapper is stored as an empty map.
        val params = JsonMapper.getInstance().toMap(adParams)
        return data.merge(
            map = mapOf(
                adapterId to (params ?: emptyMap()).toMutableMap()
            ),
            remappingFunction = { _, otherMap -> otherMap }
        ).toMutableMap()
    }
}

/*
 * Adds optional query parameters to a config request map: an advertising id taken from the
 * environment info with the compliance object, and a refresh reason with an optional campaign id.
 * Both methods only add keys, and leave the map unchanged when there is nothing to add.
 */
package app.remoteconfig

import app.ads.EnvironmentInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineDispatcher
import configmodel.RefreshReason

class RequestParamEnricher(val compliance: Compliance, val environmentInfo: EnvironmentInfo, val commonQueryParamsProvider: CommonQueryParamsProvider, val dispatcher: CoroutineDispatcher) {

    // adds the advertising id, when one is available
    suspend fun addEncodedAdvertisingId(params: HashMap<String, String>) {
        val adId = environmentInfo.getComplianceCode(compliance)
        if (adId != null) {
            params["adId"] = adId
        }
    }

    // adds the refresh reason, except for reasons that are not reported
    fun addRefreshReason(params: HashMap<String, String>, reason: RefreshReason?) {
        // Null and Untracked reasons add nothing, a WithCampaign reason with a null campaign id
        // sets gRT alone, and a non-null id also sets pCId.
        if (reason != null && reason !is RefreshReason.Untracked) {
            params["gRT"] = reason.serializedValue
            if (reason is RefreshReason.WithCampaign) {
                val campaignId = reason.campaignId
                if (campaignId != null) {
                    params["pCId"] = campaignId
                }
            }
        }
    }
}

package app.remoteconfig

import app.ads.EnvironmentInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineDispatcher
import configmodel.RefreshReason

/**
 * Adds request parameters from the advertising environment and the refresh reason. Absent values
 * leave their keys out rather than sending them empty.
 */
class RequestParamEnricher(val compliance: Compliance, val environmentInfo: EnvironmentInfo, val commonQueryParamsProvider: CommonQueryParamsProvider, val dispatcher: CoroutineDispatcher) {

    // adds the advertising id, when one is available
    suspend fun addEncodedAdvertisingId(params: HashMap<String, String>) {
        val adId = environmentInfo.getComplianceCode(compliance)
        if (adId != null) {
            params["adId"] = adId
        }
    }

    // adds the refresh reason, when there is one
    fun addRefreshReason(params: HashMap<String, String>, reason: RefreshReason?) {
        // A null reason leaves the map untouched. No reason of this version is untracked or
        // carries a campaign id, so "pCId" is never added.
        if (reason != null) {
            params["gRT"] = reason.serializedValue
        }
    }
}

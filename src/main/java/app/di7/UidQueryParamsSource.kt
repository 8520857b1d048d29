/*
 * Builds a small ordered parameter map: the uid (the literal string "null" when none is known),
 * the app id as utm_source, and age-gate data only when present.
 */
package app.di7

import app.ads.EnvironmentInfo
import com.ixtenix.compliance.api.Compliance

class UidQueryParamsSource(
    private val compliance: Compliance,
    private val environmentInfo: EnvironmentInfo
) : QueryParamsSource {

    override fun getParams(): LinkedHashMap<String, Any> {
        val params = linkedMapOf<String, Any>()
        params["uid"] = environmentInfo.getUid() ?: "null"
        params["utm_source"] = environmentInfo.getAppId()
        compliance.getConsentData().getAgeGateData()?.let { params["aGP"] = it }
        return params
    }
}

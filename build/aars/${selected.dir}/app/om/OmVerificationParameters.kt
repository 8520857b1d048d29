package app.om

import java.net.URL

/**
 * All three fields are nullable; session setup drops entries without a URL.
 */
internal data class OmVerificationParameters(val vendor: String?, val vendorUrl: URL?, val paramsVal: String?) {
    override fun toString() = "OMVerificationParameters(vendor=$vendor, vendorUrl=$vendorUrl, paramsVal=$paramsVal)"
}

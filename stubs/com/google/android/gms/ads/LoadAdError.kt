// Stand-in for Google Mobile Ads' errors (the SDK's AdError and the LoadAdError of a failed load):
// code, message and domain; a load error also carries the response of the failed request.
package com.google.android.gms.ads

open class AdError @JvmOverloads constructor(
    val code: Int,
    val message: String,
    val domain: String = MobileAds.ERROR_DOMAIN,
) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError @JvmOverloads constructor(
    code: Int,
    message: String,
    domain: String = MobileAds.ERROR_DOMAIN,
    val responseInfo: ResponseInfo? = null,
) : AdError(code, message, domain)

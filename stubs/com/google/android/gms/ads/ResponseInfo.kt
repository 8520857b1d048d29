// Stand-in for Google Mobile Ads' response information: the paid value of an impression and
// the per-adapter answers of a request.
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    object PrecisionType {
        const val UNKNOWN = 0
        const val ESTIMATED = 1
        const val PUBLISHER_PROVIDED = 2
        const val PRECISE = 3
    }
}

class AdapterResponseInfo(val adSourceName: String, val adError: AdError?)

class ResponseInfo(
    val responseId: String?,
    val adapterResponses: List<AdapterResponseInfo>,
    val loadedAdapterResponseInfo: AdapterResponseInfo?,
)

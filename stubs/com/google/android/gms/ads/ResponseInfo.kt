// Stand-in for Google Mobile Ads' response information: the paid value of an impression and
// the per-adapter answers of a request.
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

class AdapterResponseInfo(val adSourceName: String, val adError: AdError?)

class ResponseInfo(
    val responseId: String?,
    val adapterResponses: List<AdapterResponseInfo>,
    val loadedAdapterResponseInfo: AdapterResponseInfo?,
)

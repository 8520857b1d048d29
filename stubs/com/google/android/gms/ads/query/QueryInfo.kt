// Stand-in for Google Mobile Ads' bidding signals (QueryInfo): with no ad server the stand-in
// has no signal to give, so generation ends in the callback's failure, on the main thread.
package com.google.android.gms.ads.query

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest

class QueryInfo private constructor(val query: String) {
    companion object {
        @JvmStatic
        fun generate(context: Context, format: AdFormat, adRequest: AdRequest?, callback: QueryInfoGenerationCallback) {
            Handler(Looper.getMainLooper()).post { callback.onFailure("No signals for $format: no ad server") }
        }
    }
}

abstract class QueryInfoGenerationCallback {
    open fun onSuccess(queryInfo: QueryInfo) {}
    open fun onFailure(error: String) {}
}

// Stand-in for Google Mobile Ads' bidding signals (QueryInfo): generation builds the signal a
// header-bidding auction carries for the network, from the format, the app and what the request
// holds (its request agent and network extras, such as the query type and a banner's adaptive
// size), with a fresh id, as Base64 JSON; it answers the callback's success on the main thread.
package com.google.android.gms.ads.query

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import java.util.UUID
import org.json.JSONObject

class QueryInfo private constructor(val query: String) {
    companion object {
        @JvmStatic
        fun generate(context: Context, format: AdFormat, adRequest: AdRequest?, callback: QueryInfoGenerationCallback) {
            val extras = JSONObject()
            adRequest?.networkExtras?.values?.forEach { bundle -> bundle.keySet().forEach { extras.put(it, bundle.get(it)) } }
            val signal = JSONObject().put("id", UUID.randomUUID().toString()).put("format", format.name)
                .put("app", context.packageName).put("requestAgent", adRequest?.requestAgent).put("extras", extras)
            val query = Base64.encodeToString(signal.toString().toByteArray(), Base64.NO_WRAP)
            Handler(Looper.getMainLooper()).post { callback.onSuccess(QueryInfo(query)) }
        }
    }
}

abstract class QueryInfoGenerationCallback {
    open fun onSuccess(queryInfo: QueryInfo) {}
    open fun onFailure(error: String) {}
}

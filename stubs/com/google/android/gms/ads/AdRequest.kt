// Stand-in for Google Mobile Ads' ad request, as built by the request builders: it keeps what the
// builder was given (the request agent, each adapter's network extras and, for a header-bidding
// render, the bid's ad string), which the query-info signal (query.QueryInfo) is built from. No ad
// server reads the rest.
package com.google.android.gms.ads

import android.os.Bundle

open class AdRequest protected constructor(builder: Builder) {
    val requestAgent: String? = builder.requestAgent
    val networkExtras: Map<Class<*>, Bundle> = HashMap(builder.networkExtras)
    val adString: String? = builder.adString

    open class Builder {
        internal var requestAgent: String? = null
        internal val networkExtras = HashMap<Class<*>, Bundle>()
        internal var adString: String? = null

        open fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder = apply { networkExtras[adapterClass] = extras }

        open fun setRequestAgent(agent: String?): Builder = apply { requestAgent = agent }

        open fun setAdString(adString: String): Builder = apply { this.adString = adString }

        open fun build(): AdRequest = AdRequest(this)
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

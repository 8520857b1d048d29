// Stand-in for Google Mobile Ads' ad request: the network extras per adapter class and the
// request agent, as built by the request builders.
package com.google.android.gms.ads

import android.os.Bundle

open class AdRequest protected constructor(builder: Builder) {
    val networkExtras: Map<Class<*>, Bundle> = builder.networkExtras.toMap()
    val requestAgent: String? = builder.requestAgent

    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    open class Builder {
        internal val networkExtras = LinkedHashMap<Class<*>, Bundle>()
        internal var requestAgent: String? = null

        open fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder = apply { networkExtras[adapterClass] = extras }

        open fun setRequestAgent(agent: String): Builder = apply { requestAgent = agent }

        open fun build(): AdRequest = AdRequest(this)
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

// Stand-in for Google Mobile Ads' ad request, as built by the request builders (no ad is ever
// served, so nothing reads what they set).
package com.google.android.gms.ads

import android.os.Bundle

open class AdRequest protected constructor(builder: Builder) {
    open class Builder {
        open fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder = this

        open fun setRequestAgent(agent: String?): Builder = this

        open fun setAdString(adString: String): Builder = this

        open fun build(): AdRequest = AdRequest(this)
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

// Stand-in for the Smaato SDK's entry point (the SDK is not served by a registry): init starts the SDK
// for a publisher id and tells its listener on the main thread (an empty id fails); the SDK keeps the
// application it was started with (the context its ads show from) and the data-sharing choice the
// consent step (app/ads/bridge/AdUtils.applySmaatoConsent) hands it.
package com.smaato.sdk.core

import android.app.Application
import android.os.Handler
import android.os.Looper

object SmaatoSdk {
    interface SmaatoSdkInitialisationListener {
        fun onInitialisationSuccess()

        fun onInitialisationFailure(s: String)
    }

    /** The application the SDK was started with; none before it starts. */
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    var dataSharingAllowed: Boolean = false
        private set

    @JvmStatic
    fun isSmaatoSdkInitialised(): Boolean = application != null

    @JvmStatic
    fun init(application: Application, config: Config, publisherId: String, listener: SmaatoSdkInitialisationListener) {
        Handler(Looper.getMainLooper()).post {
            if (publisherId.isEmpty()) {
                listener.onInitialisationFailure("Publisher ID is empty")
            } else {
                this.application = application
                listener.onInitialisationSuccess()
            }
        }
    }

    @JvmStatic
    fun setDataSharingAllowed(allowed: Boolean) {
        dataSharingAllowed = allowed
    }
}

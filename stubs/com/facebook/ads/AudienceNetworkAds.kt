// Stand-in for Meta Audience Network's SDK entry (AudienceNetworkAds): starts once per process and
// tells the init listener, on the main thread, that it started; there is no ad server behind it.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object AudienceNetworkAds {
    private var initialized = false

    @JvmStatic
    fun isInitialized(context: Context): Boolean = initialized

    @JvmStatic
    fun initialize(context: Context) = buildInitSettings(context).initialize()

    @JvmStatic
    fun buildInitSettings(context: Context): InitSettingsBuilder = InitSettingsBuilder()

    class InitSettingsBuilder {
        private var listener: InitListener? = null

        fun withInitListener(listener: InitListener?): InitSettingsBuilder = apply { this.listener = listener }

        fun initialize() {
            initialized = true
            val listener = listener ?: return
            Handler(Looper.getMainLooper()).post { listener.onInitialized(InitResult(true, "Initialized")) }
        }
    }

    fun interface InitListener {
        fun onInitialized(result: InitResult)
    }

    class InitResult(private val success: Boolean, private val message: String) {
        fun isSuccess(): Boolean = success
        fun getMessage(): String = message
    }
}

// Stand-in for the AppsFlyer attribution SDK: one instance a process, with the members the
// external tracker calls. It makes no network calls: with no attribution service to ask, start
// reports the conversion data as failed. It keeps what is logged and set so a test can read it.
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {

    /** The events logged so far, in order: name and values. */
    val loggedEvents = mutableListOf<Pair<String, Map<String, Any?>?>>()

    var anonymized = false
        private set
    var advertisingIdentifiersDisabled = false
        private set
    var sharingFilter: List<String> = emptyList()
        private set

    private var conversionListener: AppsFlyerConversionListener? = null

    fun registerConversionListener(context: Context, listener: AppsFlyerConversionListener) {
        conversionListener = listener
    }

    fun start(context: Context, devKey: String) {
        conversionListener?.onConversionDataFail("no attribution service")
    }

    fun anonymizeUser(anonymize: Boolean) {
        anonymized = anonymize
    }

    fun setCustomerUserId(id: String) {}

    fun setDisableAdvertisingIdentifiers(disable: Boolean) {
        advertisingIdentifiersDisabled = disable
    }

    fun setSharingFilterForPartners(vararg partners: String) {
        sharingFilter = partners.toList()
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        synchronized(loggedEvents) { loggedEvents += eventName to eventValues }
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}

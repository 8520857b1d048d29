// Stand-in for the AppsFlyer SDK (install attribution service, which needs a developer key and
// AppsFlyer's servers). It keeps the tracking settings and the events logged after start; with no
// attribution server the conversion listener hears that conversion data failed.
package com.appsflyer

import android.content.Context

object AFInAppEventType {
    const val PURCHASE = "af_purchase"
    const val AD_VIEW = "af_ad_view"
}

object AFInAppEventParameterName {
    const val CONTENT_ID = "af_content_id"
    const val REVENUE = "af_revenue"
    const val CURRENCY = "af_currency"
}

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any?>)
    fun onConversionDataFail(errorMessage: String)
    fun onAppOpenAttribution(attributionData: Map<String, String?>)
    fun onAttributionFailure(errorMessage: String)
}

class AppsFlyerLib private constructor() {
    private var conversionListener: AppsFlyerConversionListener? = null
    var devKey: String? = null
        private set
    var anonymized = false
        private set
    var customerUserId: String? = null
        private set
    var advertisingIdentifiersDisabled = false
        private set
    var sharingFilter: List<String> = emptyList()
        private set
    val loggedEvents = mutableListOf<Pair<String, Map<String, Any?>?>>()

    fun registerConversionListener(context: Context, listener: AppsFlyerConversionListener) {
        conversionListener = listener
    }

    fun start(context: Context, devKey: String) {
        this.devKey = devKey
        conversionListener?.onConversionDataFail("Attribution server not reachable")
    }

    fun anonymizeUser(shouldAnonymize: Boolean) {
        anonymized = shouldAnonymize
    }

    fun setCustomerUserId(id: String?) {
        customerUserId = id
    }

    fun setDisableAdvertisingIdentifiers(disable: Boolean) {
        advertisingIdentifiersDisabled = disable
    }

    fun setSharingFilterForPartners(vararg partners: String) {
        sharingFilter = partners.toList()
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        if (devKey != null) loggedEvents.add(eventName to eventValues)
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}

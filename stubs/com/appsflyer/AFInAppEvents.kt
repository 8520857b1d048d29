// Stand-in for the AppsFlyer SDK's standard event names and parameter keys (see AppsFlyerLib).
package com.appsflyer

object AFInAppEventType {
    const val PURCHASE = "purchase"
    const val AD_VIEW = "ad_view"
}

object AFInAppEventParameterName {
    const val CONTENT_ID = "content_id"
    const val REVENUE = "revenue"
    const val CURRENCY = "currency"
}

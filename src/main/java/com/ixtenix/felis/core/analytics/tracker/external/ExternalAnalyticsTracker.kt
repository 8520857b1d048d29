package com.ixtenix.felis.core.analytics.tracker.external

import analytics.event.AnalyticsEvent
import android.content.Context
import app.loading.Loader

/**
 * A third-party analytics SDK (Firebase, AppsFlyer) that the app's events are handed to. It is
 * loaded with the app context and starts its SDK only once consent allows it.
 */
interface ExternalAnalyticsTracker : Loader<Context> {

    val trackerId: ExternalTrackerId

    fun getTrackerName(): String = trackerId.name

    fun logEvent(externalAnalyticsEvent: AnalyticsEvent)

    /**
     * Only a tracker that knows the Firebase app instance id answers it.
     */
    fun getFirebaseAppInstanceId(): String? = null
}

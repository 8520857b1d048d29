// Stand-in for Firebase Analytics (the SDK is not served): one instance a process, with the
// members the external tracker calls. It sends nothing; it keeps what is logged and set so a test
// can read it.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {

    object Event {
        const val PURCHASE = "purchase"
        const val AD_IMPRESSION = "ad_impression"
    }

    enum class ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    enum class ConsentStatus { GRANTED, DENIED }

    /** The events logged so far, in order: name and parameters. */
    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

    val consent = mutableMapOf<ConsentType, ConsentStatus>()

    /** A new id for each process, as a fresh install would get. */
    val appInstanceId: Task<String> = Tasks.forResult(UUID.randomUUID().toString())

    fun logEvent(name: String, params: Bundle?) {
        synchronized(loggedEvents) { loggedEvents += name to params }
    }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        consent.putAll(consentSettings)
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {}

    companion object {
        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: synchronized(this) { instance ?: FirebaseAnalytics().also { instance = it } }
    }
}

// Stand-in for Firebase Analytics, Google's analytics service, which needs the app's Firebase
// project and Google's servers. It keeps the events logged while collection is enabled, the consent
// settings, and one app instance id a device (kept in the app's preferences).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.EnumMap
import java.util.UUID

class FirebaseAnalytics private constructor(private val context: Context) {

    object Event {
        const val PURCHASE = "purchase"
        const val AD_IMPRESSION = "ad_impression"
    }

    enum class ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    enum class ConsentStatus { GRANTED, DENIED }

    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()
    val consent: MutableMap<ConsentType, ConsentStatus> = EnumMap(ConsentType::class.java)
    var collectionEnabled = true
        private set

    val appInstanceId: Task<String>
        get() {
            val prefs = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE)
            val id = prefs.getString("app_instance_id", null)
                ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("app_instance_id", it).apply() }
            return Tasks.forResult(id)
        }

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) loggedEvents.add(name to params)
    }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        consent.putAll(consentSettings)
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = synchronized(this) {
            instance ?: FirebaseAnalytics(context.applicationContext).also { instance = it }
        }
    }
}

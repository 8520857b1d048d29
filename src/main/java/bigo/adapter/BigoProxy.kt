/*
 * Starts the Bigo ads SDK and applies the user's privacy consent on every call, suspending callers
 * until the SDK is ready. A shared initDeferred is created just before the SDK starts and
 * completed by InitListener2, so later callers wait for a start that is already in progress. Each
 * call then resumes with true, at once if the SDK reports itself initialized, otherwise from the
 * init callback.
 */
package bigo.adapter

import android.app.Activity
import android.content.Context
import ads.loading.PrivacyRegulation
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions
import sg.bigo.ads.api.AdConfig

object BigoProxy {
    /**
     * Null until the first SDK start, and completed by InitListener2.onInitialized.
     */
    var initDeferred: CompletableDeferred<Unit>? = null

    suspend fun initializeWithActivity(
        activity: Activity,
        appId: String,
        consent: Boolean,
        jurisdiction: PrivacyRegulation?
    ): Boolean {
        // Passes the application context so the SDK does not keep a reference to the activity
        // itself.
        val context = activity.applicationContext
        return initialize(context, appId, consent, jurisdiction)
    }

    suspend fun initialize(
        context: Context,
        appId: String,
        consent: Boolean,
        jurisdiction: PrivacyRegulation?
    ): Boolean {
        // Waits for an initialization that was already started
        initDeferred?.await()
        // Consent is set before the initialized check, so it is refreshed even when the SDK is
        // already running. A null or unlisted regulation sets nothing.
        when (jurisdiction) {
            PrivacyRegulation.GDPR -> BigoAdSdk.setUserConsent(
                context,
                ConsentOptions.GDPR,
                consent
            )

            PrivacyRegulation.LGPD -> BigoAdSdk.setUserConsent(
                context,
                ConsentOptions.LGPD,
                consent
            )

            PrivacyRegulation.CCPA -> BigoAdSdk.setUserConsent(
                context,
                ConsentOptions.CCPA,
                consent
            )

            PrivacyRegulation.COPPA -> BigoAdSdk.setUserConsent(
                context,
                ConsentOptions.COPPA,
                consent
            )

            else -> {}
        }
        return suspendCancellableCoroutine { cont ->
            if (BigoAdSdk.isInitialized()) {
                cont.resume(true)
            } else {
                val config = AdConfig.Builder()
                    .setAppId(appId)
                    .build()
                initDeferred = CompletableDeferred(Job())
                BigoAdSdk.initialize(context, config, InitListener2(cont))
            }
        }
    }
}

/*
 * Suspends until the Mobile Ads SDK finishes initializing, after first editing stored privacy
 * flags in the default shared preferences. It resumes with true from the SDK's completion
 * callback, or with false if setup throws. Both outcomes set AdmobProxy.initialized and complete
 * AdmobProxy.waitForInit, so other waiters see the same result.
 */
package ads.admob

import ads.loading.PrivacyRegulation
import request.AdLoadRequest
import com.google.android.gms.ads.MobileAds
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import android.preference.PreferenceManager

internal suspend fun runAdmobInit(
        request: AdLoadRequest,
        privacyRegulation: PrivacyRegulation?
): Boolean {



    return suspendCancellableCoroutine { cont ->
        runCatching {
            // Clear stale privacy flags before the SDK starts
            val preferences = PreferenceManager.getDefaultSharedPreferences(request.context.applicationContext)

            val shouldReset = !preferences.getString("IABUSPrivacy_String", null).isNullOrEmpty()

            val editor = preferences.edit().apply {
                remove("gad_rdp")
                // gad_rdp is always removed. The US privacy string is removed only when a
                // non-empty one is stored and the regulation is not CCPA, and a null regulation
                // counts as not CCPA.
                if (shouldReset && privacyRegulation != PrivacyRegulation.CCPA) {
                    privacyRegulation.toString()
                    remove("IABUSPrivacy_String")
                }
            }

            editor.apply()

            // Initialize Mobile Ad SDK
            MobileAds.initialize(request.context.applicationContext) { initializationStatus ->

                initializationStatus.adapterStatusMap.forEach { entry ->
                    entry.value?.description
                    entry.value?.latency
                }
                AdmobProxy.initialized = true
                AdmobProxy.waitForInit?.complete(true)
                // The isActive check skips resuming once the caller's coroutine has been cancelled
                // or already resumed.
                if (cont.isActive) cont.resume(true)
            }
        }.onFailure { throwable ->
            AdmobProxy.initialized = false
            AdmobProxy.waitForInit?.complete(false)
            if (cont.isActive) cont.resume(false)
            FelisErrorReporting.reportNonFatalError(throwable)
        }
    }
}

/*
 * Holds process-wide AdMob state and helpers. The first call to initialize creates initDeferred
 * and starts MobileAds.initialize. SdkInitListener then sets initialized, completes the deferred
 * and resumes the caller with true, so later callers of initializeAdmobAdxSdk wait on the deferred
 * and get true at once. getAdRequest resets the SDK's global request configuration, lets the
 * AdmobIbaConfigurator apply consent and content rating, and installs the result before building
 * the request. The load functions hand load data and callbacks to the format-specific loaders.
 */
package ads.admob3

import android.content.Context
import android.os.Bundle
import admob.AdmobLoadData
import app.ads.result.AdError2
import androidx.preference.PreferenceManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ads.markers.LoggerProvider
import app.ads.overlay.AppServices
import kotlin.coroutines.resume

internal object AdmobProxy {

    /**
     * Set to true only by SdkInitListener, and from then on initialize resumes immediately without
     * calling the SDK.
     */
    var initialized = false
    /**
     * Null until the first initialize call. A caller that arrives while initialization is pending
     * awaits it before calling initialize again.
     */
    var initDeferred: CompletableDeferred<Unit>? = null
    fun initializeAdmobAdxSdk(
        appServices: AppServices,
        context: Context,
        onComplete: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // The wait runs on Default, and the outcome callbacks always run on Main.
        appServices.complianceService.scope.launch(Dispatchers.Default) {
            initDeferred?.await()
            withContext(Dispatchers.Main) {
                if (initialize(context = context)) {
                    onComplete()
                } else {
                    onFailure()
                }
            }
        }
    }


    suspend fun initialize(context: Context): Boolean = suspendCancellableCoroutine { continuation ->
        if (initialized) {
            if (continuation.isActive) {
                continuation.resume(true)
            }
        } else {
            // Each uninitialized call replaces the deferred with a new one under a fresh parent
            // Job.
            initDeferred = CompletableDeferred(parent = Job())
            // The suspended caller is resumed later by the listener, not here.
            MobileAds.initialize(context, SdkInitListener(continuation))
        }
    }

    val errorMapper by lazy { AdmobErrorMapper() }

    fun getAdRequest(
        context: Context,
        personalizedAds: Boolean,
        admobIbaConfigurator: AdmobIbaConfigurator,
        adapterPayloadData: AdmobPayloadData?,
        contentUrl: String? = null,
    ): AdRequest {
        // Sent as AdMobAdapter network extras, and the consent step may add entries to it.
        val extras = Bundle()

        // Only when a content URL is given is it stored as placement_req_id together with the
        // is_hybrid_setup flag; the default is null.
        if (contentUrl != null) {
            LoggerProvider.getLogger()
            extras.putString("placement_req_id", contentUrl)
            extras.putBoolean("is_hybrid_setup", true)
        }

        val builder = AdRequest.Builder()
        // Starts from the SDK's current global configuration, so earlier settings carry over
        // unless reset below.
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
        // Clear the content rating and the child and underage tags before the configurator sets them
        requestConfiguration?.setMaxAdContentRating("")
        requestConfiguration?.setTagForChildDirectedTreatment(
            TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
        )
        requestConfiguration?.setTagForUnderAgeOfConsent(TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)

        // Default shared preferences, from which the configurator reads consent.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)!!
        admobIbaConfigurator.applyPrivacyConsent(
            preferences,
            personalizedAds,
            extras,
            requestConfiguration
        )
        // Content rating is applied after consent, and the payload data may be null.
        admobIbaConfigurator.applyContentRating(
            requestConfiguration,
            adapterPayloadData
        )

        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

        // Installs the configuration globally, so it affects every later request, not just this
        // one.
        MobileAds.setRequestConfiguration(requestConfiguration.build())
        return builder.build()
    }

    /** Loads an app-open (splash) ad: [onLoaded] gets the ad, [onError] the mapped load error. */
    suspend fun loadSplashAd(loadData: AdmobLoadData, onLoaded: (AppOpenAd) -> Unit, onError: (AdError2) -> Unit) =
        AppOpenLoader(loadData, onError, onLoaded).load()

    /** Loads a rewarded ad: [onLoaded] gets the ad, [onError] the mapped load error. */
    suspend fun loadRewardedAd(loadData: AdmobLoadData, onLoaded: (RewardedAd) -> Unit, onError: (AdError2) -> Unit) =
        RewardedLoader(loadData, onError, onLoaded).load()

    /** Loads an interstitial ad: [onError] gets the mapped load error, [onLoaded] the ad. */
    suspend fun loadInterstitialAd(loadData: AdmobLoadData, onError: (AdError2) -> Unit, onLoaded: (InterstitialAd) -> Unit) =
        InterstitialLoader(loadData, onError, onLoaded).load()
}

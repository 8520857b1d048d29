/*
 * A no-argument thunk that dispatches on its construction id. Its branches cover ad and SDK setup,
 * engine messages and small derived values such as a country code or an MRAID placement type.
 * Branch 2 is the longest. It builds the SDK configuration from resources and environment data,
 * initializes compliance, then stores consent identifiers from a launched coroutine. Any other id
 * reaches the final branch, which reports an initialization error.
 */
package ads.admob

import advertising.info.EnvironmentInfoImpl
import ads.errors.AdError2
import ads.setup.AdsInitializer
import ads2.FelisInventoryBinding
import app.bugsnag.CoreServicesProvider
import app.child.ChildDirectedTreatment
import app.component.ServiceLocator
import app.fill.TaskScheduler
import app.mobvista.MobvistaNativeAdapter
import app.model.UrlPrefetcher
import app.rtb.RtbFetcher
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataSource
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.talkingtomtimerush.R
import json.JsonAdapterFactory
import kotlinx.coroutines.launch
import mraid.MraidWebView
import mraid.PlacementType2
import mraid.ViewState
import preferences.PreferencesProvider
import renderer.video.VideoEventSender
import renderer.video.VideoPlayerView2
import sdk.config.AdvertisingIdImplementation
import sdk.config.SdkConfig
import java.lang.ref.WeakReference

class SwitchedThunk(val receiver: Any?, val id: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val _this = receiver
        when (id) {
            0 -> {
                _this as AdmobInterstitialAd
                // The callback holds the wrapper only through a WeakReference, so the callback
                // alone does not keep the wrapper alive.
                return AdmobInterstitialAd.AdmobFullscreenCallback(
                    WeakReference(_this)
                )
            }
            1 -> {
                _this as SharedPreferencesDataSource
                return PreferencesProvider.getDefaultSharedPreferences(_this.context)
            }
            2 -> {
                _this as AdsInitializer

                val context = _this.context
                val advertisingIdImplementationKey =
                    context.resources.getString(R.string.felis_advertising_id_implementation)
                // Any resource value other than the three recognized keys, an empty string
                // included, turns the advertising id off.
                val advertisingIdImplementation = when (advertisingIdImplementationKey) {
                    "google" -> AdvertisingIdImplementation.GOOGLE
                    "amazon" -> AdvertisingIdImplementation.AMAZON
                    "huawei" -> AdvertisingIdImplementation.HUAWEI
                    else -> AdvertisingIdImplementation.DISABLE
                }
                val environmentInfo = _this.dataStore
                // testMode is true for every build type except RELEASE. The publisher id and app
                // name are passed as empty strings.
                val sdkConfig = SdkConfig(
                    publisherProvidedId = "",
                    appName = "",
                    appVersion = environmentInfo.getAppVersion(),
                    appLanguage = environmentInfo.getAppLanguage(),
                    advertisingIdImplementation = advertisingIdImplementation,
                    testMode = environmentInfo.getAppBuildType() != AppBuildType.RELEASE,
                    childDirected = ChildDirectedTreatment.isEnabled(context),
                    listener = _this.preferences
                )
                val compliance = _this.compliance
                // initialize runs on the calling thread before the coroutine starts, so the
                // consent provider is queried only after compliance has this configuration.
                compliance.initialize(context, sdkConfig)
                _this.coroutineScope.launch {
                    val userIdentifiers = compliance.getUserConsentProvider()?.getUserIdentifiers()
                    // The identifiers are stored even when null. The GDPR flag and keywords are
                    // written only when present, so a missing value leaves whatever the data store
                    // already holds.
                    _this.rtbAdapterPreferences.setUserIdentifiers(userIdentifiers)
                    val gdprLegislationApplies = userIdentifiers?.gdprLegislationApplies
                    if (gdprLegislationApplies != null) {
                        _this.dataStore.setGdprLegislationApplies(gdprLegislationApplies)
                    }
                    val keywords = userIdentifiers?.keywords
                    if (keywords != null) {
                        _this.dataStore.setKeywords(keywords)
                    }
                }
                return Unit
            }
            3 -> {
                _this as JsonAdapterFactory
                return _this.adapter(DspCreative.IxbeVan::class.java)
            }
            4 -> {
                _this as IxbeNiaBindingImpl
                // The icon loader is fetched from the provider on each call. A null ad list
                // returns null and sends nothing, while an empty list still sends a message.
                val iconLoader = _this.iconLoaderProvider
                    .get()
                val ads = iconLoader.getIconAds()
                return if (ads != null) {
                    val sender = _this.engineMessenger
                    sender.sendMessage(
                        "IxbeNiaPlugin",
                        "OnIxbeNiaIconAdsLoaded",
                        _this.parseAdIconData(ads.map { ad ->
                            IxbeNiaIconData(
                                adId = ad.adId,
                                iconUrl = ad.iconUrl,
                                name = ad.name
                            )
                        })
                    )
                    Unit
                } else {
                    null
                }
            }
            5 -> {
                _this as VideoPlayerView2
                // Each call wraps the view's dispatcher in a new sender.
                return VideoEventSender(_this.videoEventDispatcher)
            }
            6 -> {
                _this as FelisInventoryBinding
                val sender = _this.engineMessenger
                sender.sendMessage(
                    "NativeInterface",
                    "_OnRewardedAdLoaded",
                    ""
                )
                return Unit
            }
            7 -> {
                _this as EnvironmentInfoImpl
                val countryCode = _this.localeProvider.getLocale().getCountry()
                // An empty country, as with a locale that has no region, becomes "ZZ".
                return countryCode.takeIf { it.isNotEmpty() } ?: "ZZ"
            }
            8 -> {
                _this as TaskScheduler
                // A new prefetcher backed by a fresh RtbFetcher is built on every call.
                val urlPrefetcher = UrlPrefetcher(RtbFetcher(), _this)
                return urlPrefetcher
            }
            9 -> {
                _this as MraidWebView
                val state = _this.state
                val options = _this.rendererSettings
                val allowOrientationChange = options.allowOrientationChange

                // The result is INLINE only when the view is not expanded and
                // allowOrientationChange is false or null. Expanded, or collapsed with the flag
                // true, gives INTERSTITIAL.
                return when {
                    state != ViewState.EXPANDED && allowOrientationChange != true -> PlacementType2.INLINE
                    else -> PlacementType2.INTERSTITIAL
                }
            }
            10 -> {
                // The receiver is not read here. If building the provider throws, the result is
                // null.
                return runCatching {
                    CoreServicesProvider(ServiceLocator.getInstance())
                }.getOrNull()
            }
            else -> {
                _this as MobvistaNativeAdapter
                // The error code is 0. The branch returns null after reporting.
                _this.runWithEvent(AdError2(0, "Mobvista SDK not initialized."))
                return null
            }
        }
    }
}

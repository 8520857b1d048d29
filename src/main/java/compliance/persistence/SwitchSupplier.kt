package compliance.persistence

import android.net.ConnectivityManager

import ads.admob.AdmobRequestConfigurator
import ads.admob.RewardedAdAdapter2
import app.advertising.AdvertisingIdInfoManager
import app.advertising.AdvertisingIdRetriever
import app.advertising.AmazonAdvertisingIdRetriever
import app.advertising.GoogleAdvertisingIdRetriever
import app.advertising.HuaweiAdvertisingIdRetriever
import ads.bidding.AmazonHbRewardedAdapter
import app.data.ComplianceModule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference
import com.chartboost.sdk.impl.uc_2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImpl
import errors.AdError2
import ads2.FelisInventoryBinding
import app.mobvista.MintegralInterstitialVideo
import app.ads.EnvironmentInfoImpl
import app.factories.SelsaNixBindingImpl
import kotlinx.coroutines.launch
import lifecycle.LifecycleController
import renderer.video.VideoPlayerView2
import java.io.File

/**
 * Deferred computation whose body is selected by [kind] and which operates on [source].
 */
class SwitchSupplier(
    val source: Any,
    val kind: Int
) : Function0<Any?> {
    /**
     * Each kind casts source to a different class, so a source that does not match its kind fails
     * with ClassCastException on invoke.
     */
    override fun invoke(): Any? = when (kind) {
        15 -> {
            val _this = source as ConnectivityObserverImpl
            _this.context.getSystemService("connectivity") as ConnectivityManager
        }

        14 -> {
            val _this = source as LifecycleController
            val listener = _this.listener
            // Yields null instead of Unit when no listener is set.
            if (listener != null) {
                listener.onPause(_this.activity)
                Unit
            } else
                null
        }

        13 -> {
            (source as MintegralInterstitialVideo).runWithEvent(
                AdError2(
                    0,
                    "Mobvista SDK not initialized."
                )
            )
            // The error goes to the video through runWithEvent; this branch itself yields nothing.
            null
        }
    
        10 -> {
            val _this = source as SelsaNixBindingImpl
            // Both show callbacks reload the manual news, as SelsaNixBindingImpl.openTalbeVio does.
            _this.ads.talbeVio.show(
                { _this.scope.launch { _this.loadTalbeVioIfEnabledAndNotifyEngine() } },
                { _, _ -> _this.scope.launch { _this.loadTalbeVioIfEnabledAndNotifyEngine() } },
            )
            // Yields Unit once show is requested.
            Unit
        }
    
        12 -> (source as MainActivity).superOnStopOnEngine()
        11 -> kotlin.jvm.internal.g_2.u(source)
        9 -> {
            val _this = source as EnvironmentInfoImpl
            // The path is returned whether or not mkdirs succeeds.
            val file = File(_this.context.filesDir, ".outfit7")
            file.mkdirs()
            val value = file.absolutePath
            value as String
        }
    
        8 -> {
            val _this = source as FelisInventoryBinding
            _this.engineMessenger.sendMessage("NativeInterface", "_OnOfflineBannerAdClicked", "")
            Unit
        }
    
        7 -> VideoPlayerView2.createQuartileTracker(source as VideoPlayerView2)
        6 -> {
            val _this = source as AmazonHbRewardedAdapter
            val state = _this.response
            // Null when no response is held.
            if (state != null) {
                kotlin.jvm.internal.g_2.p(state, _this)
            } else
                null
        }
    
        5 -> (source as uc_2).b()
        // This version's Impression holds no lazy value and nothing creates this kind: null.
        4 -> null
        3 -> {
            val _this = source as SharedPreferencesDataProvider
            // An absent key, or JSON that parses to null, yields a new empty LinkedHashMap, so
            // this branch never returns null.
            val key = "O7Compliance_SpecificSharedPrefsMap"
            val json = _this.getSharedPreferences(key).getString(key, null)
            json?.let {
                val type = TypeToken.getParameterized(Map::class.java, String::class.java, SpecificSharedPreference::class.java).type
                Gson().fromJson<Map<*, *>?>(it, type)
            } ?: LinkedHashMap<Any?, Any?>()
        }

        2 -> AdmobRequestConfigurator((source as RewardedAdAdapter2).appServices)
        // The image loader's lazy step of this kind is not in the tree and nothing creates it: null.
        1 -> null
        // The compliance store's module configuration (the wired store's copy of it).
        0 -> (source as ComplianceModule).getModuleConfig()
        else -> {
            val _this = source as AdvertisingIdInfoManager

            // Chooses which advertising id retrievers apply to the settings' advertising id mode
            when (_this.advertisingIdRetrieverFactory.settingsRepository.config.advertisingIdImplementation.ordinal) {
                // Branches follow the mode's ordinal (DISABLE, AUTO, GOOGLE, AMAZON, HUAWEI), so
                // reordering that enum's constants changes which retrievers are chosen.
                0 -> emptyList()

                // This store gets all three retrievers, kept in this order.
                1 -> {
                    kotlin.jvm.internal.g_2.v(
                        arrayOf<AdvertisingIdRetriever>(
                            HuaweiAdvertisingIdRetriever(),
                            AmazonAdvertisingIdRetriever(),
                            GoogleAdvertisingIdRetriever()
                        )
                    )
                }

                2 -> kotlin.jvm.internal.g_2.u(GoogleAdvertisingIdRetriever())
                3 -> kotlin.jvm.internal.g_2.u(AmazonAdvertisingIdRetriever())
                4 -> kotlin.jvm.internal.g_2.u(HuaweiAdvertisingIdRetriever())
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}

/*
 * Acts as a callable that picks its job by kind. Kind 0 loads a native banner for an
 * AdxNativeBannerAdapter: it inflates the native layout and stores it as nativeAdView. It then
 * builds an AdLoader whose native-ad callback stores the ad and reports the load, builds the
 * request from the adapter's builder, consent configurator and payload, and starts loading. Any
 * other kind passes the first two arguments as a Pair to g_2.u and returns its result.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData
import com.ixtenix.talkingtomtimerush.R
import app.ads.AdImpressionMapper

class AdxNativeTask(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val activity = second as Activity
            val layoutInflater = activity.layoutInflater
            val inflated = layoutInflater.inflate(R.layout.google_native_banner_adview, null)
            // If the root is not a NativeAdView, the cast gives null, and createAdView then skips
            // every view step.
            val nativeAdView = inflated as? NativeAdView
            val adapter = first as AdxNativeBannerAdapter
            adapter.nativeAdView = nativeAdView
            val loader = AdLoader.Builder(
                activity.applicationContext,
                adapter.placementData2.placement
            ).forNativeAd { ad ->
                // The paid-event listener is attached before the ad is stored and loading is
                // reported; a paid event is applied only while the adapter holds a response.
                ad.setOnPaidEventListener { adValue ->
                    adapter.response?.payload = AdImpressionMapper.buildImpressionMap(adValue, ad.responseInfo)
                }
                adapter.nativeAd = ad
                adapter.handleLoaded()
            }.withAdListener(
                AdxNativeBannerAdapter.NativeBannerListener(adapter)
            ).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
            val applicationContext = activity.applicationContext
            // The payload is parsed anew from the raw map, and no keyword is passed (null).
            val adxPayloadData = AdxPayloadData.fromMap(adapter.payload)
            val bidding = adapter.bidding
            val adxIbaConfigurator = adapter.adxIbaConfigurator2
            val build = adapter.adxProxy2.buildRequest(
                applicationContext,
                bidding,
                adapter.appServices,
                adxIbaConfigurator,
                adxPayloadData,
                null
            )
            // The forNativeAd callback runs later, once an ad arrives, and sets nativeAd and
            // reports the load.
            loader.loadAd(build)
            Unit
        }
        else -> {
            kotlin.jvm.internal.g_2.u(
                Pair(
                    first,
                    second
                )
            )
        }
    }
}

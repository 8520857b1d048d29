/*
 * Shows an Adx native ad in a banner slot, reusing AdxBannerAdapter's setup but replacing loading
 * and view creation. startShow hands AdxNativeTask kind 0 to AdmobProxy.initializeAsync. That task
 * inflates the layout into nativeAdView and later stores the loaded ad in nativeAd. createAdView
 * then copies the headline, body, call to action and icon from nativeAd into that view and binds
 * the ad. release destroys the native ad after the base release, and NativeBannerListener forwards
 * impressions.
 */
package ads

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ads.admob.AdmobProxy
import ads.navidad.AdListener2
import app.filter.AdapterFilter
import request.AdLoadRequest
import ads.error.AdErrorInfo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.talkingtomtimerush.R
import compliance.prefs.ClosureFunction
import presentation.AppServices

class AdxNativeBannerAdapter(
    adAdapterName: String,
    adNetworkName: String,
    multipleInventory: Boolean,
    secondsToNextRequestOfPeriodicInventory: Int,
    refreshIntervalMillis: Int,
    parallelLoadsCount: Int,
    val placements2: Map<String, String>,
    val payload: Map<String, Any>,
    adapterFilters: List<AdapterFilter>,
    appServices: AppServices,
    eventTracker: AdListener2?,
    val adxProxy2: AdxRequestBuilder,
    val adxIbaConfigurator2: ConsentConfigurator,
    price: Double
) : AdxBannerAdapter(
    adAdapterName,
    adNetworkName,
    multipleInventory,
    secondsToNextRequestOfPeriodicInventory,
    refreshIntervalMillis,
    parallelLoadsCount,
    placements2,
    payload,
    adapterFilters,
    appServices,
    appServices.networkService,
    eventTracker,
    adxProxy2,
    adxIbaConfigurator2,
    price
) {
    var nativeAdView: NativeAdView? = null
    var nativeAd: NativeAd? = null
    /**
     * Parsed separately from the base class's placementData, from the same placements map.
     */
    val placementData2 = AdxPlacementData.fromMap(placements2)
    /**
     * Here -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
     */
    val layoutParamsLazy = lazy { ViewGroup.LayoutParams(-1, -2) }

    override fun release() {
        super.release()
        val ad = nativeAd
        ad?.destroy()
    }

    @SuppressLint("MissingPermission")
    override fun startShow(activity: Activity) {
        // Super is not called, so neither the base startShow nor the base banner loading runs for
        // this adapter.
        val placement = placementData2.placement
        val request = AdManagerAdRequest.Builder().build()
        // The first lambda runs AdxNativeTask kind 0 with this adapter and the activity; the
        // second runs ClosureFunction(this, 3).
        AdmobProxy.initializeAsync(
            AdLoadRequest(activity, placement, request, bidding, appServices),
            { AdxNativeTask(0, this, activity)() }, { ClosureFunction(this, 3)() }
        )
    }

    /**
     * Every step re-reads nativeAdView and skips itself when the view or the child is missing, so
     * no child view is required.
     */
    override fun createAdView(): View? {
        val view = nativeAdView
        if (view != null) {
            view.layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
        val view2 = nativeAdView
        if (view2 != null) {
            val view3 = view2.findViewById<TextView>(R.id.google_native_ad_title)
            if (view3 != null) {
                val ad = nativeAd
                // If no ad is loaded, the title text is set to null.
                view3.text = ad?.headline
            }
        }
        val view4 = nativeAdView
        if (view4 != null) {
            val view5 = view4.findViewById<TextView>(R.id.google_native_ad_body)
            if (view5 != null) {
                val ad = nativeAd
                view5.text = ad?.body
            }
        }
        val view6 = nativeAdView
        if (view6 != null) {
            val ctaView = view6.findViewById<Button>(R.id.google_native_ad_cta)
            if (ctaView != null) {
                val ad = nativeAd
                ctaView.text = ad?.callToAction
                val view7 = nativeAdView
                if (view7 != null) {
                    // The button is registered as the native ad's call-to-action view.
                    view7.callToActionView = ctaView
                }
            }
        }
        val view9 = nativeAdView
        if (view9 != null) {
            // The icon image is hidden (GONE) when the ad, its icon or the icon's drawable is
            // missing. For example, an icon with a null drawable still hides it.
            val imageView = view9.findViewById<ImageView>(R.id.google_native_ad_title_media_view)
            if (imageView != null) {
                val ad = nativeAd
                if (ad != null) {
                    val icon = ad.icon
                    if (icon != null) {
                        val drawable = icon.drawable
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable)
                        } else {
                            imageView.visibility = 8
                        }
                    } else {
                        imageView.visibility = 8
                    }
                } else {
                    imageView.visibility = 8
                }
            }
        }
        val ad = nativeAd
        // Both branches return nativeAdView, which may be null. Only with a loaded ad is it bound
        // through setNativeAd and expiry scheduled; otherwise an error goes to runOnUi.
        return if (ad != null) {
            val view8 = nativeAdView
            if (view8 != null) {
                view8.setNativeAd(ad)
            }
            scheduleExpire()
            nativeAdView
        } else {
            runOnUi(AdErrorInfo(1, "Native banner ad not ready"))
            nativeAdView
        }
    }

    /**
     * Only impressions are forwarded, as dispatchDisplayedTask; the other events keep AdListener's
     * default behaviour.
     */
    class NativeBannerListener(val adapter: AdxNativeBannerAdapter) : AdListener() {
        override fun onAdImpression() {
            adapter.dispatchDisplayedTask()
        }
    }
}

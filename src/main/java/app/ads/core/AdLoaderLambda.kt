/*
 * A single function object whose behaviour is chosen by kind, with the two constructor values cast
 * to a different type in each branch. Kind 0 hands a permission result, built with a false flag,
 * to the callback it receives. Kind 1 builds an AppLovin banner view for the given SDK and
 * activity, uses the ad object as its click, display and load listener, and starts a load. Any
 * other kind stores a Pangle banner on its ad and reports the load. A value of the wrong type for
 * the chosen kind fails with ClassCastException.
 */
package app.ads.core

import app.ads.provider.AdCallback2
import android.app.Activity
import app.applovin.ApplovinBannerAd
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.permissions.PermissionRequestParams
import pangle.PangleBannerAd

internal class AdLoaderLambda(
    val permission: Any?,
    val callback: Any?,
    val kind: Int
): Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        // Kind 0 and the default branch return Unit, while kind 1 falls through to the final null.
        when (kind) {
            0 -> {
                val permission = permission as PermissionRequestParams
                val callback = callback as PermissionResultCallback
                val cb = input as PermissionRequester.PermissionRequestCallback
                cb.onResult(
                    PermissionRequester.PermissionRequestResult(
                        permission,
                        callback, false
                    )
                )
                return Unit
            }
            1 -> {
                val ad = permission as ApplovinBannerAd
                val ctx = callback as Activity

                val sdk = input as AppLovinSdk

                val zoneId = ad.placementData.zoneId
                val adSize = AppLovinAdSize.BANNER
                val adView = AppLovinAdView(sdk, adSize, ctx)
                adView.setAdClickListener(ad)
                adView.setAdDisplayListener(ad)
                adView.setAdLoadListener(ad)
                // A null, empty or whitespace-only zone id such as "  " falls back to a size-based
                // load using the same BANNER size as the view.
                if (zoneId != null && !zoneId.trim().isEmpty()) {
                    sdk.adService.loadNextAdForZoneId(zoneId, ad)
                } else {
                    sdk.adService.loadNextAd(adSize, ad)
                }
                // The view is attached to the ad only after the load request has been issued.
                ad.adView = adView
            }
            else -> {
                val ad = permission as PangleBannerAd
                val callback = callback as AdCallback2
                val pagBanner = input as PAGBannerAd

                ad.bannerAd = pagBanner
                // The callback is told the ad loaded only after the banner has been stored, so a
                // reader of bannerAd inside onLoaded sees it.
                callback.onLoaded()
                return Unit
            }
        }
        // Only kind 1 reaches this line, so its result is null rather than Unit.
        return null
    }
}

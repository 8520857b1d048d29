/*
 * Resizes a banner container's existing layout params in place according to the ad layout kind,
 * converting dp sizes to pixels; callers must have attached layout params already, or nothing
 * changes.
 */
package app.ads.banner

import android.app.Activity
import android.view.ViewGroup.LayoutParams
import android.widget.RelativeLayout
import ads.model.AdLayout
import app.media.util2.AppUtils
import presentation.AppServices

fun applyBannerSize(
    bannerAdView: RelativeLayout,
    bannerAdSize: AdLayout,
    appServices: AppServices
) {
    // Without layout params there is nothing to change, so the view is left as it is.
    val lp = bannerAdView.layoutParams ?: return

    when (bannerAdSize) {
        AdLayout.MREC -> {
            lp.height = AppUtils.dpToPx(bannerAdSize.height)
            lp.width = AppUtils.dpToPx(bannerAdSize.width)
        }
        AdLayout.BANNER -> {
            lp.height = AppUtils.dpToPx(bannerAdSize.height)
            lp.width = LayoutParams.MATCH_PARENT
        }
        AdLayout.BANNER_SM, AdLayout.BANNER_LG -> {
            lp.height = LayoutParams.WRAP_CONTENT
            // Screen width needs an Activity; any other context falls back to wrap content.
            lp.width = when (bannerAdView.context) {
                is Activity -> {
                    val activity = bannerAdView.context as Activity
                    AppServices.getScreenWidth(activity)
                }
                else -> LayoutParams.WRAP_CONTENT
            }
        }
    }.also { }
}

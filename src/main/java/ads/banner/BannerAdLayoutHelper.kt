/*
 * Sizes a banner container's layout params by banner size kind. FIXED sets both dimensions from
 * the size converted with toPx, FULL_WIDTH keeps that height but fills the width, and the adaptive
 * kinds wrap height and fill width. For adaptive kinds inside a ConstraintLayout, that parent's
 * start and end margins are set from the size's margins.
 */
package ads.banner

import ads.markers.LoggerProvider
import ads.size.BannerSize
import ads.util.toPx
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Helper object for banner-specific layout operations
 */
object BannerAdLayoutHelper {

    @JvmStatic
    fun applyBannerSize(
        bannerAdView: RelativeLayout,
        bannerAdSize: BannerSize
    ) {
        // Nothing is changed when params are missing.
        if (bannerAdView.layoutParams == null) {
            LoggerProvider.getLogger().debug("Banner_Ad_Container_Missing_LayoutParams")
            return
        }

        val layoutParams = bannerAdView.layoutParams

        when (bannerAdSize) {
            BannerSize.FIXED -> {
                layoutParams.height = bannerAdSize.height.toPx()
                layoutParams.width = bannerAdSize.width.toPx()
            }
            BannerSize.FULL_WIDTH -> {
                layoutParams.height = bannerAdSize.height.toPx()
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            BannerSize.ADAPTIVE, BannerSize.INLINE_ADAPTIVE -> {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

                val parent = bannerAdView.parent as? ConstraintLayout
                parent?.let {
                    // The parent's own params are cast to RelativeLayout.LayoutParams, so this
                    // throws if that ConstraintLayout sits in another layout type.
                    val rlLp = (it.layoutParams as RelativeLayout.LayoutParams).apply {
                        marginStart = bannerAdSize.margins.start
                        marginEnd = bannerAdSize.margins.end
                    }

                    // Reassigning the params makes the parent pick up the new margins.
                    it.layoutParams = rlLp
                }
            }
        }
    }
}

/*
 * Supplies banner sizing hooks to AdContainerLayout. Both configure methods cast the adapter to
 * BannerAdAdapter, so they expect a banner adapter, and read its size for the current context.
 * Container sizing is delegated to BannerAdLayoutHelper, while the label width is set here to
 * follow the banner width.
 */
package ads.banner

import ads.container2.AdContainerLayout
import ads.markers.LoggerProvider
import ads.size.BannerSize
import ads.util.toPx
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import app.pool.b_2

/**
 * Configures banner-specific layout behavior for AdContainerLayout
 */
open class BannerAdConfigurator(context: Context) : AdContainerLayout(context) {

    override fun configureAd(adapter: AdAdapter, layout: RelativeLayout) {
        val bannerAd = adapter as BannerAdAdapter
        val size = bannerAd.getBannerSize(context)
        BannerAdLayoutHelper.applyBannerSize(layout, size)
    }

    override fun configureAdLabel(adapter: AdAdapter, layout: FrameLayout) {
        val bannerAd = adapter as BannerAdAdapter
        val layoutParams = layout.layoutParams
        val bannerAdSize = bannerAd.getBannerSize(context)

        // With no layout params there is nothing to resize, so the label keeps its width and only
        // a debug log is written.
        if (layoutParams == null) {
            LoggerProvider.getLogger().debug("Banner_Ad_Label_Width_Missing_LayoutParams")
            return
        }

        when (bannerAdSize) {
            // A FIXED banner's label takes the banner's width converted with toPx; every other
            // size kind fills the parent's width.
            BannerSize.FIXED ->
                layoutParams.width = bannerAdSize.width.toPx()

            BannerSize.FULL_WIDTH, BannerSize.ADAPTIVE,
            BannerSize.INLINE_ADAPTIVE ->
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun getAdSize(): b_2<Int, Int> = b_2(ViewGroup.LayoutParams.WRAP_CONTENT, 50)

    override fun getAdLabelSize(): b_2<Int, Int> = b_2(320, 10)
}

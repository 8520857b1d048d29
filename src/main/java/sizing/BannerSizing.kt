package sizing

import ads.banner.BannerContainer
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.overlay.PlayerHolder
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Lays a banner's view out in the container the engine gives: the container's earlier ad is
 * replaced; a fixed banner keeps its own width, centred, an adjustable one takes the full width.
 * As a banner display's container (ads.banner.BannerContainer) it keeps the container bound on show
 * and the banner it shows, which hide takes out and a later show or re-layout puts back.
 */
class BannerSizing(private val fullWidth: Boolean) : BannerContainer {
    private var container: ViewGroup? = null
    private var shown: View? = null

    fun place(container: ViewGroup, view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        val width = if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        container.addView(view, FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL))
    }

    override fun bindTo(activity: Activity?, container: ViewGroup) {
        this.container = container
    }

    override fun isAttached() = container != null

    override fun attachToContainer() {
        val view = shown ?: return
        container?.takeIf { view.parent !== it }?.let { place(it, view) }
    }

    override fun showAd(view: View) {
        shown = view
        container?.let { place(it, view) }
    }

    override fun hideAd(playerHolder: PlayerHolder, adUnits: AdUnits) {
        shown?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    override fun detach() {
        container = null
    }

    // The banner shows no ad label of its own.
    override fun hideLabels() {}

    override fun showLabel() {}
}

class BannerSizingFactory : dagger.internal.Factory<BannerSizing> {
    override fun get() = BannerSizing(false)

    object InstanceHolder {
        @JvmField
        val INSTANCE = BannerSizingFactory()
    }
}

class AdjustableBannerSizingFactory : dagger.internal.Factory<BannerSizing> {
    override fun get() = BannerSizing(true)

    object InstanceHolder {
        @JvmField
        val INSTANCE = AdjustableBannerSizingFactory()
    }
}

package ads.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ads.overlay.PlayerHolder
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Where a banner display (banner.ads.BannerAdController) puts its banner: the container the engine
 * gives on show, the banner in it, and taking it out on hide.
 */
interface BannerContainer {
    fun bindTo(activity: Activity?, container: ViewGroup)
    fun isAttached(): Boolean
    /** Puts the banner back in its container (after the container was laid out again). */
    fun attachToContainer()
    fun showAd(view: View)
    /** Takes the banner out of the container; it is kept for a later [attachToContainer]. */
    fun hideAd(playerHolder: PlayerHolder, adUnits: AdUnits)
    fun detach()
    fun hideLabels()
    fun showLabel()
}

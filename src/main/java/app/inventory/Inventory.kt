/*
 * Defines the app's ad inventory surface: one property per ad format or service, a configured
 * flag, and a hook for config updates. AdSlots groups three inventories that make up one
 * placement.
 */
package app.inventory

import ads.model.AdStore
import app.ads2.InterstitialInventory
import app.zenmevia.ZenmeViaInventory
import app.session.SplashAdInventory
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.ads.nat.NativeAd as NativeInventory
import inventory.FullScreenAdInventory
import ui.session.TalbeVioInventory

interface Inventory {
    val zenmeVia: ZenmeViaInventory
    val talbeVio: TalbeVioInventory
    val banner: Banner
    /**
     * Nullable, as is secondaryAd, so callers must handle the case where no interstitial is
     * provided.
     */
    val interstitial: InterstitialInventory?
    val secondaryAd: FullScreenAdInventory?
    val ixbeVan: IxbeVan
    val splashAd: SplashAdInventory
    val nativeInventory: NativeInventory
    val talkingTomAndFriendsTv: AdSlots
    val adProviderService: AdStore
    val isConfigured: Boolean

    /**
     * Callers report a config change here; what happens with the flag is left to the
     * implementation.
     */
    fun onAppConfigUpdated(configUpdated: Boolean)

    /**
     * Unlike the top-level interstitial, this one is non-null.
     */
    interface AdSlots {
        val interstitial: InterstitialInventory
        val mediumRectangle: MediumRectangle
        val banner: Banner
    }
}

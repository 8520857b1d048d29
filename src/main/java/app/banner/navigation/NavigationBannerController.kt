package app.banner.navigation

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.navigation.Navigation

/**
 * [Navigation.VisibilityListener] that forwards navigation visibility
 * changes to the engine ([engineBinding]) and hides the banner ad
 * ([inventoryBinding]) while navigation is visible.
 */
class NavigationBannerController(
    private val engineBinding: EngineBinding,
    private val inventoryBinding: InventoryBinding,
) : Navigation.VisibilityListener {

    // Only re-show the banner on `visible=false` if we're the one that
    // hid it.
    private var bannerHiddenByUs = false

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            engineBinding.onNavigationShown()
            // Only a banner that is visible now gets flagged, so one hidden by other code stays
            // hidden after navigation closes.
            if (inventoryBinding.isBannerAdVisible()) {
                bannerHiddenByUs = true
                inventoryBinding.setBannerAdVisible(false)
            }
        } else {
            if (bannerHiddenByUs) {
                // Cleared before re-showing, so a repeated visible=false shows the banner only
                // once.
                bannerHiddenByUs = false
                inventoryBinding.setBannerAdVisible(true)
            }
            engineBinding.onNavigationHidden()
        }
    }
}

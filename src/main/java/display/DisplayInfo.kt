package display

import ads.request.DeviceInfo

/**
 * The display details the mediation engine's app context hands out (app/inventory2/AppContextService):
 * whether a foldable is open, and whether the app allows smart banners.
 */
data class DisplayInfo(val isFolded: Boolean, val isSmartBannerEnabled: Boolean) : DeviceInfo {
    override fun isAvailable(): Boolean = isSmartBannerEnabled

    override fun isNonAdaptive(): Boolean = isFolded
}

package ads.offlinebanner

import ads3.AdsSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Holds the settings, main dispatcher and scope that offline banner decoding uses.
 */
class OfflineBannerLoader(
    val settings: AdsSettings,
    val mainDispatcher: MainCoroutineDispatcher,
    val defaultScope: CoroutineScope
) {
    companion object {
        // Shared by all loaders so successive banners rotate through the images.
        var loadCounter = 0
    }
}

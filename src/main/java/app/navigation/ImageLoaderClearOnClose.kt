/*
 * When the navigation becomes invisible, notifies the optional listener first, then clears the
 * memory cache of whatever ImageLoader the provider returns at that moment.
 */
package app.navigation

import coil3.ImageLoader
import com.ixtenix.felis.navigation.Navigation

class ImageLoaderClearOnClose(
    val imageLoaderProvider: () -> ImageLoader?,
    val onClear: OnNavigationClosedListener?,
) : Navigation.VisibilityListener {
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (!isVisible) {
            onClear?.onNavigationClosed()
            imageLoaderProvider()?.memoryCache?.clear()
        }
    }
}

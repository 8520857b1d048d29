/*
 * Clears the image memory cache whenever a navigation turns invisible, unless a given condition
 * denies it.
 */
package app.cache

import coil.ImageLoader
import com.ixtenix.felis.navigation.Navigation

class NavigationCacheClearer(
    private val imageLoaderProvider: () -> ImageLoader?,
    private val clearCondition: ClearCondition?) : Navigation.VisibilityListener {

    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible && (clearCondition == null || clearCondition.isClearAllowed())) {
            // Does nothing while the provider returns null or the loader has no memory cache.
            imageLoaderProvider()?.memoryCache?.clear()
        }
    }
}

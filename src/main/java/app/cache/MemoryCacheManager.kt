/*
 * Wires a navigation's visibility to clearing the shared image loader's memory cache.
 */
package app.cache

import androidx.lifecycle.LifecycleOwner
import coil.ImageLoader
import com.ixtenix.felis.navigation.Navigation

object MemoryCacheManager {

    var imageLoader: ImageLoader? = null

    fun clearMemoryOnNavigationClosed(
        lifecycleOwner: LifecycleOwner,
        navigation: Navigation,
        clearCondition: ClearCondition? = null,
    ) {
        navigation.observeVisibility(
            lifecycleOwner,
            NavigationCacheClearer(::imageLoader, clearCondition),
        )
    }
}

package app.navigation

import androidx.lifecycle.LifecycleOwner
import coil3.ImageLoader
import com.ixtenix.felis.navigation.Navigation

/**
 * Holds the shared [ImageLoader] and clears its memory cache when the navigation closes.
 */
object ImageLoaderHolder {
    var imageLoader: ImageLoader? = null

    fun clearMemoryOnNavigationClosed(
        lifecycleOwner: LifecycleOwner,
        navigation: Navigation,
        onClear: OnNavigationClosedListener? = null,
    ) {
        // Passing the property reference instead of its value makes the listener read imageLoader
        // at close time, so a loader set later, or reset to null, is honoured.
        navigation.observeVisibility(lifecycleOwner, ImageLoaderClearOnClose(this::imageLoader, onClear))
    }
}

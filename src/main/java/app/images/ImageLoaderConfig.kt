package app.images

import app.navigation.OnNavigationClosedListener
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * The image loading side of closing the app's own screens: it leaves a breadcrumb before the
 * shared loader's memory cache is cleared.
 */
class ImageLoaderConfig : OnNavigationClosedListener {
    override fun onNavigationClosed() {
        FelisErrorReporting.reportBreadcrumb("ImageLoader", "navigation closed, clearing memory cache")
    }
}

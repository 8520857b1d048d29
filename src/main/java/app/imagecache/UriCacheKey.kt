package app.imagecache

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import imagerequest.ImageRequestOptions

/**
 * A [CacheKeyer] that adds the UI night mode in key for android.resource images.
 */
class UriCacheKey : CacheKeyer<Uri> {

    /**
     * Night-mode bits are added to the key so day and night variants of the same resource are
     * cached apart.
     */
    override fun key(value: Uri, options: ImageRequestOptions): String {
        return if (value.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // For example, with night mode on, UI_MODE_NIGHT_YES is 0x20, so "-32" is appended.
            value.toString() + "-" + (options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else {
            value.toString()
        }
    }
}

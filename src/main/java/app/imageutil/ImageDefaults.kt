package app.imageutil

import android.content.ContentResolver
import android.net.Uri

object ImageDefaults {
    /**
     * A file URI into the app's assets ("file:///android_asset/...") is not a file on disk.
     */
    @JvmStatic
    fun isExcludedUri(uri: Uri): Boolean =
        uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == "android_asset"
}

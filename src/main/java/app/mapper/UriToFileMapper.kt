package app.mapper

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import app.request.ImageRequestOptions
import app.imageutil.ImageDefaults

/**
 * A [Mapper] that converts [Uri]s with no scheme or the scheme "file" into [File]s.
 */
class UriToFileMapper : Mapper<Uri, File?> {

    override fun map(value: Uri, options: ImageRequestOptions): File? {
        return if (ImageDefaults.isExcludedUri(value)) {
            null
        } else if (value.scheme == null || value.scheme == ContentResolver.SCHEME_FILE) {
            // A null path becomes empty, so it fails the absolute-path test below.
            val path = value.path.orEmpty()
            // The path must start with '/' and have at least one segment, so both "/" and
            // "a/b.png" map to null.
            val hasAbsolutePath = path.startsWith('/') && value.pathSegments.firstOrNull() != null
            if (hasAbsolutePath) {
                if (value.scheme == ContentResolver.SCHEME_FILE) {
                    value.path?.let { File(it) }
                } else {
                    // Without a scheme, the whole URI string is the path, so /sdcard/a.png gives
                    // File("/sdcard/a.png").
                    File(value.toString())
                }
            } else {
                null
            }
        } else {
            null
        }
    }
}

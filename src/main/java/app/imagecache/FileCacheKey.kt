package app.imagecache

import imagerequest.ImageRequestOptions
import java.io.File

/**
 * A [CacheKeyer] for files that appends the file's last-modified time to the key when [useLastModified] is set.
 */
class FileCacheKey(
    private val useLastModified: Boolean,
) : CacheKeyer<File> {

    /**
     * Without useLastModified the key is only the path, so a file rewritten in place keeps hitting
     * its old cached bitmap.
     */
    override fun key(value: File, options: ImageRequestOptions): String {
        return if (useLastModified) "${value.path}:${value.lastModified()}" else value.path
    }
}

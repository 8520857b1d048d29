/*
 * Turns a resource id into an android.resource URI for the app's own package. It returns null when
 * the id names no resource.
 */
package app.mapper

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import app.request.ImageRequestOptions

/**
 * A [Mapper] that finds the [android.net.Uri] for a resource id.
 */
class ResourceIdUriMapper : Mapper<Int, Uri?> {

    override fun map(value: Int, options: ImageRequestOptions): Uri? {
        return try {
            // An unknown id makes getResourceEntryName throw NotFoundException, which is caught
            // below and turned into null.
            val isValid = options.context.resources.getResourceEntryName(value) != null
            if (!isValid) return null

            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$value")
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}

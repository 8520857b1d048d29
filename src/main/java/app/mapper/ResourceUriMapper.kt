/*
 * Rewrites a name-based android.resource URI into an id-based one by resolving the resource in the
 * package named by its authority. Any other URI shape yields null.
 */
package app.mapper

import android.content.ContentResolver
import android.net.Uri
import app.request.ImageRequestOptions

/**
 * A [Mapper] that constructs [android.net.Uri]s to point to resources in other packages.
 */
class ResourceUriMapper : Mapper<Uri, Uri?> {

    override fun map(value: Uri, options: ImageRequestOptions): Uri? {
        val authority = value.authority
        return if (value.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !authority.isNullOrBlank() && value.pathSegments.size == 2) {
            val packageName = authority.orEmpty()
            // Fails with an exception that this method does not catch if the named package is not
            // installed.
            val resources = options.context.packageManager.getResourcesForApplication(packageName)
            // Path segment 0 is used as the resource type and segment 1 as its name, for example
            // drawable and icon.
            val id = resources.getIdentifier(value.pathSegments[1], value.pathSegments[0], packageName)
            // An unresolvable name gives id 0, and check then throws IllegalStateException.
            check(id != 0) { "Invalid android.resource URI: $value" }
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id")
        } else {
            null
        }
    }
}

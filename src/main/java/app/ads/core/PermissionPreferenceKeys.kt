/*
 * Builds two preference keys per permission from its manifest permission string: one for a request
 * count and one for a granted flag.
 */
package app.ads.core

import com.ixtenix.felis.permissions.PermissionRequestParams
import java.util.Locale

internal fun PermissionRequestParams.requestCountKey(): String {
    // Locale.ROOT keeps the key text the same whatever the device locale is.
    return String.format(
        Locale.ROOT, "systemPermissionRequestCount_%s", this.manifestPermission
    )
}

internal fun PermissionRequestParams.grantedKey(): String {
    return String.format(
        Locale.ROOT, "systemPermissionGranted_%s", this.manifestPermission
    )
}

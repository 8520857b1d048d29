/*
 * Builds a permission's request-count and granted key strings, each a fixed prefix followed by its
 * id.
 */
package app.media.util2

import com.ixtenix.felis.permissions.Permission
import java.util.Locale

/**
 * Formatting with Locale.ROOT keeps the device's default locale from changing the key text.
 */
fun Permission.permissionRequestCountKey(): String = String.format(Locale.ROOT, "systemPermissionRequestCount_%s", id)

fun Permission.permissionGrantedKey(): String = String.format(Locale.ROOT, "systemPermissionGranted_%s", id)

package com.ixtenix.felis.permissions

import android.Manifest

/**
 * A runtime permission the app asks for: [id] names it to the engine and in the stored counts,
 * [manifestPermission] is the system permission behind it.
 */
enum class Permission(
    val manifestPermission: String,
    val explanationTextId: Int? = null,
    val fixItTextId: Int? = null,
    val iconDrawableName: String? = null,
) {
    CAMERA(Manifest.permission.CAMERA),

    // Media images have their own permission from API 33; below it reading needs none.
    READ_STORAGE(Manifest.permission.READ_MEDIA_IMAGES),

    // Writing shared storage needs a permission only up to API 28.
    WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),

    // Posting notifications needs a runtime permission from API 33.
    NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS);

    val id: String get() = name

    companion object {
        fun fromManifestPermission(manifestPermission: String): Permission? =
            values().firstOrNull { it.manifestPermission == manifestPermission }
    }
}

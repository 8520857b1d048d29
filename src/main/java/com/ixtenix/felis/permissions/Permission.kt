package com.ixtenix.felis.permissions

import android.Manifest
import com.ixtenix.talkingtomtimerush.R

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
    CAMERA(Manifest.permission.CAMERA, R.string.fls_permission_camera_explanation, R.string.fls_permission_camera_fix_it, "fls_permission_camera"),

    // Media images have their own permission from API 33; below it reading needs none.
    READ_STORAGE(
        Manifest.permission.READ_MEDIA_IMAGES, R.string.fls_permission_storage_explanation, R.string.fls_permission_storage_fix_it, "fls_permission_storage"
    ),

    // Writing shared storage needs a permission only up to API 28.
    WRITE_STORAGE(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.fls_permission_storage_explanation, R.string.fls_permission_storage_fix_it, "fls_permission_storage"
    ),

    // Posting notifications needs a runtime permission from API 33.
    NOTIFICATIONS(
        Manifest.permission.POST_NOTIFICATIONS, R.string.fls_permission_notifications_explanation, R.string.fls_permission_notifications_fix_it,
        "fls_permission_notifications"
    );

    val id: String get() = name

    companion object {
        fun fromManifestPermission(manifestPermission: String): Permission? =
            values().firstOrNull { it.manifestPermission == manifestPermission }
    }
}

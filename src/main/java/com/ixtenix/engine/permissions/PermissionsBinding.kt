package com.ixtenix.engine.permissions

import androidx.fragment.app.FragmentActivity

/**
 * The runtime permissions that MainActivity hands the engine (getPermissions()). The start binds
 * it to the activity; the engine then asks for a permission by its id, and the answer comes back
 * to the engine as `_OnPermissionRequestResult`.
 */
interface PermissionsBinding {
    /** [activity]'s navigation shows the explanation and fix-it dialogs and the system prompt. */
    fun bind(activity: FragmentActivity)

    /** [permissionId] is a Permission's id (CAMERA, READ_STORAGE, WRITE_STORAGE, NOTIFICATIONS). */
    fun requestPermission(
        permissionId: String,
        isPermissionCrucial: Boolean,
        showExplanationDialogs: Boolean,
        showFixItDialog: Boolean,
    )
}

/*
 * Declares how permissions are checked and requested: resolveState suspends until a permission's
 * state is known, and requestPermissionFromActivity binds the activity and the listener that
 * receives each PermissionRequestResult.
 */
package com.ixtenix.felis.permissions

import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import kotlinx.parcelize.Parcelize
import permissionsupport.PermissionState

interface PermissionRequester {
    suspend fun resolveState(permission: Permission): PermissionState

    fun requestPermission(request: PermissionRequest, requestCode: Int = Int.MAX_VALUE)

    /**
     * Binds the requester to [activity], whose navigation shows the dialogs and the system prompt;
     * [callback] hears each request's result.
     */
    fun requestPermissionFromActivity(activity: FragmentActivity, callback: ResultListener)

    /**
     * Parcelable, so PermissionController can keep it in saved state while a dialog or the system
     * prompt is open.
     */
    @Parcelize
    data class PermissionRequest(
        val permission: Permission,
        val isPermissionCrucial: Boolean = true,
        val showExplanationDialogs: Boolean = true,
        val showFixItDialog: Boolean = true
    ) : Parcelable

    fun interface ResultListener {
        fun onResult(result: PermissionRequestResult)
    }

    data class PermissionRequestResult(
        val permission: Permission,
        val permissionState: PermissionState,
        val wasDialogShown: Boolean
    )
}

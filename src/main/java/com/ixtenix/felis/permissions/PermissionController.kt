/*
 * Drives a permission request through navigation: it opens either a permission dialog or a
 * system-permission deep link, stores the request in pendingRequest, and turns the navigation
 * result back into a Listener call. navigation and listener must be set before any flow starts,
 * and navigationCallback has to receive the navigation results for the flow to finish. Each
 * handled result clears pendingRequest before notifying the listener, and results that arrive with
 * no pending request are ignored. The pending request and the settings flag survive activity
 * recreation through saveState and restoreState.
 */
package com.ixtenix.felis.permissions

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.savedstate.SavedStateRegistry
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.launch
import navigation.Destination
import app.callbacks4.PermissionDialogFragmentArgs
import app.callbacks4.PermissionRequestCodes.REQ_CODE_AFTER_DENY_DIALOG
import app.callbacks4.PermissionRequestCodes.REQ_CODE_EXPLANATION_DIALOG
import app.callbacks4.PermissionRequestCodes.REQ_CODE_FIX_IT_DIALOG
import app.callbacks4.PermissionRequestCodes.REQ_CODE_SYSTEM_PERMISSION

private const val KEY_PENDING_REQUEST = "pendingRequest"
private const val KEY_APPLICATION_SETTINGS_OPENED = "applicationSettingsOpened"

class PermissionController : SavedStateRegistry.SavedStateProvider {
    lateinit var navigation: Navigation

    lateinit var listener: Listener

    val navigationCallback: Navigation.ResultListener = NavigationCallbackImpl()

    /**
     * Kept across recreation together with pendingRequest; this class only saves and restores it
     * and never sets it.
     */
    var applicationSettingsOpened = false

    /**
     * The request whose dialog or system prompt is currently open; it must be set before
     * navigating, or the result will be dropped.
     */
    var pendingRequest: PermissionRequest? = null

    override fun saveState(): Bundle = bundleOf(
        KEY_PENDING_REQUEST to pendingRequest,
        KEY_APPLICATION_SETTINGS_OPENED to applicationSettingsOpened,
    )

    /** Takes back what [saveState] stored before the activity was recreated. */
    fun restoreState(state: Bundle) {
        // The Parcelable request needs its own class loader to unmarshal; without it, reading the
        // saved request can fail with a ClassNotFoundException.
        state.classLoader = PermissionRequest::class.java.classLoader
        @Suppress("DEPRECATION")
        pendingRequest = state.getParcelable(KEY_PENDING_REQUEST)
        applicationSettingsOpened = state.getBoolean(KEY_APPLICATION_SETTINGS_OPENED)
    }

    fun showExplanationDialog(activity: FragmentActivity, request: PermissionRequest) {
        val icon = request.permission.fixItTextId

        // The dialog is opened only when the permission has a fix-it text id, and it is opened
        // with the fix-it source id, so its result returns through the fix-it branch.
        if (icon != null) {
            val iconName = request.permission.iconDrawableName

            pendingRequest = request
            navigation.navigateById(
                R.id.felis_navigation_permissions,
                args = PermissionDialogFragmentArgs(
                    textId = icon,
                    iconDrawableId = iconName?.let {
                        // The drawable is looked up by name in the app package; an unknown name
                        // gives 0, as does a null name, and the dialog treats 0 as having no icon.
                        activity.resources.getIdentifier(
                            it,
                            "drawable",
                            activity.packageName
                        )
                    } ?: 0,
                    positiveButtonId = R.string.fls_common_settings,
                    cancelButtonId = R.string.fls_common_cancel
                ).toBundle(),
                sourceId = REQ_CODE_FIX_IT_DIALOG
            )
        } else {
            // Without a text id no dialog is shown, so the listener hears at once with both flags
            // false and pendingRequest is left as it was.
            listener.onFixItDialogResult(request, isButtonConfirmed = false, wasDialogShown = false)
        }
    }

    fun requestSystemPermission(context: Context, request: PermissionRequest) {
        pendingRequest = request

        // The deep link template gets the permission filled in, e.g. "{manifestPermission}"
        // becomes "android.permission.CAMERA".
        val deepLink = context.getString(R.string.felis_navigation_permissions_system)
            .replace("{manifestPermission}", request.permission.manifestPermission)

        navigation.navigateToDestination(
            destination = Destination.DeepLinkDestination(deepLink, true),
            sourceId = REQ_CODE_SYSTEM_PERMISSION
        )
    }

    fun launchPermissionFlow(
        scope: LifecycleCoroutineScope,
        activity: FragmentActivity,
        request: PermissionRequest
    ) {
        // The choice between dialog and system prompt runs inside a coroutine on the lifecycle
        // scope, so nothing is shown if the scope is cancelled first.
        scope.launch {
            if (request.showExplanationDialogs) {
                showExplanationDialog(activity, request)
            } else {
                requestSystemPermission(activity, request)
            }
        }
    }

    private inner class NavigationCallbackImpl : Navigation.ResultListener {
        override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
            // Returning false leaves the result unconsumed when no request is pending, e.g. for a
            // result that has already been handled.
            val request = pendingRequest ?: return false

            when (requestCode) {
                REQ_CODE_EXPLANATION_DIALOG -> {
                    pendingRequest = null

                    listener.onExplanationDialogResult(request)
                }

                REQ_CODE_FIX_IT_DIALOG -> {
                    // The dialog's positive button reports result code 1
                    val isButtonConfirmed = resultCode == 1

                    pendingRequest = null

                    listener.onFixItDialogResult(
                        request,
                        isButtonConfirmed = isButtonConfirmed,
                        wasDialogShown = true
                    )
                }

                REQ_CODE_AFTER_DENY_DIALOG -> {
                    pendingRequest = null

                    listener.onAfterDenyDialogResult(request)
                }

                REQ_CODE_SYSTEM_PERMISSION -> {
                    // A null data bundle throws IllegalStateException; a bundle that lacks
                    // "granted" counts as denied.
                    val isAllowed = checkNotNull(data).getBoolean("granted", false)

                    pendingRequest = null

                    listener.onSystemPermissionResult(request, isAllowed)
                }

                else -> return false
            }

            // True marks the result as consumed; the else branch returns false for request codes
            // this controller does not own.
            return true
        }
    }

    /**
     * Gets one callback per handled result, always with the request that was pending when that
     * result arrived.
     */
    interface Listener {
        fun onExplanationDialogResult(request: PermissionRequest)

        fun onFixItDialogResult(
            request: PermissionRequest,
            isButtonConfirmed: Boolean,
            wasDialogShown: Boolean
        )

        fun onSystemPermissionResult(request: PermissionRequest, isAllowed: Boolean)

        fun onRequestRejected(request: PermissionRequest)

        fun onAfterDenyDialogResult(request: PermissionRequest)
    }
}

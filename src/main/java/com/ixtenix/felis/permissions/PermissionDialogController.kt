/*
 * Routes permission requests through in-app dialogs, the system permission prompt and this app's
 * details page in system settings, and reports each outcome to a listener. The dialog and prompt
 * paths store the request in pendingRequest before navigating with a request code. resultListener
 * matches the returning code, clears pendingRequest and calls the matching listener callback. The
 * settings path runs in a coroutine, marks settingsOpened, suspends until the activity is resumed
 * again and then notifies the listener. navigation and listener must be assigned before any show
 * method or result arrives.
 */
package com.ixtenix.felis.permissions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import externallinks.LifecycleResumeWaiter
import i2.c_2.b_2
import java.util.Objects
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.init.LoggerHolder
import app.navigation.Destination
import app.ads.core.PermissionDialogArgs
import app.ads.core.PermissionRequestCodes

internal class PermissionDialogController : b_2 {

    /**
     * Callbacks that continue the permission flow, one for each kind of screen this controller can
     * open.
     */
    interface PermissionDialogListener {
        fun onExplanationDialogResult(request: PermissionRequester.PermissionRequest)
        fun onFixItDialogResult(
            request: PermissionRequester.PermissionRequest,
            isWantToFix: Boolean,
            isFrameworkHandled: Boolean,
        )
        fun onSystemSettingsReturned(request: PermissionRequester.PermissionRequest)
        fun onAfterDenyDialogResult(request: PermissionRequester.PermissionRequest)
        fun onSystemPermissionResult(
            request: PermissionRequester.PermissionRequest,
            granted: Boolean,
        )
    }

    /**
     * Both lateinit properties throw UninitializedPropertyAccessException if read before they are
     * set.
     */
    lateinit var navigation: Navigation
    lateinit var listener: PermissionDialogListener

    /**
     * Holds the single request whose screen is outstanding; starting another screen overwrites it.
     */
    private var pendingRequest: PermissionRequester.PermissionRequest? = null

    /**
     * True only between launching the settings screen and the activity's return to it.
     */
    private var settingsOpened: Boolean = false

    /**
     * Packs both fields into a Bundle under the keys "pendingRequest" and
     * "applicationSettingsOpened".
     */
    override fun a(): Bundle =
        bundleOf(
            "pendingRequest" to pendingRequest,
            "applicationSettingsOpened" to settingsOpened,
        )

    /**
     * Returns true when it consumed a result, and false when nothing is pending or the code is not
     * one of the four handled here.
     */
    val resultListener: Navigation.OnResultListener =
        object : Navigation.OnResultListener {
            override fun onResult(
                requestId: Int,
                result: Int,
                payload: Bundle?,
            ): Boolean {
                // Without a pending request, even a known request code is not consumed.
                val request = pendingRequest ?: return false
                return when (requestId) {
                    PermissionRequestCodes.REQ_CODE_EXPLANATION_DIALOG -> {
                        Objects.requireNonNull(LoggerHolder.getLogger())
                        // Cleared before the callback, so a new request stored from inside the
                        // callback is not wiped afterwards.
                        pendingRequest = null
                        listener.onExplanationDialogResult(request)
                        true
                    }
                    PermissionRequestCodes.REQ_CODE_FIX_IT_DIALOG -> {
                        // Only a result of exactly 1 counts as wanting to fix; 0 or -1 both give
                        // false.
                        val isWantToFix = result == 1
                        Objects.requireNonNull(LoggerHolder.getLogger())
                        pendingRequest = null
                        // The third argument true marks that the dialog was actually shown, unlike
                        // the fallback in showFixItDialog.
                        listener.onFixItDialogResult(request, isWantToFix, true)
                        true
                    }
                    PermissionRequestCodes.REQ_CODE_AFTER_DENY_DIALOG -> {
                        Objects.requireNonNull(LoggerHolder.getLogger())
                        pendingRequest = null
                        listener.onAfterDenyDialogResult(request)
                        true
                    }
                    PermissionRequestCodes.REQ_CODE_SYSTEM_PERMISSION -> {
                        Objects.requireNonNull(LoggerHolder.getLogger())
                        // This result must carry a payload; checkNotNull throws
                        // IllegalStateException when it is null.
                        val bundle = checkNotNull(payload)
                        // A payload without the "granted" key is treated as denied.
                        val granted = bundle.getBoolean("granted", false)
                        pendingRequest = null
                        listener.onSystemPermissionResult(request, granted)
                        true
                    }
                    else -> false
                }
            }
        }

    fun showFixItDialog(request: PermissionRequester.PermissionRequest) {
        val descriptionId = request.permission.textId
        // With no description text there is no dialog, so the listener is answered at once and
        // pendingRequest is left untouched.
        if (descriptionId == null) {
            Objects.requireNonNull(LoggerHolder.getLogger())
            // Continue flow with 'want to fix' set to false and 'is handled' set to false
            listener.onFixItDialogResult(request, false, false)
            return
        }
        // A missing icon falls back to 0; the two buttons are labelled with the settings and
        // cancel strings.
        val args = PermissionDialogArgs(
            descriptionId,
            request.permission.iconDrawableId ?: 0,
            R.string.fls_common_settings,
            R.string.fls_common_cancel
        )
        Objects.requireNonNull(LoggerHolder.getLogger())

        pendingRequest = request
        navigation.navigateForResult(
            R.id.felis_navigation_permissions,
            true,
            args.toBundle(),
            PermissionRequestCodes.REQ_CODE_FIX_IT_DIALOG,
        )
    }

    fun showSystemPermissionDialog(context: Context, request: PermissionRequester.PermissionRequest) {
        Objects.requireNonNull(LoggerHolder.getLogger())
        pendingRequest = request
        // Fills the permission name into the deep link template, so the placeholder
        // {manifestPermission} becomes, for example, android.permission.CAMERA.
        val deeplink =
            context.getString(R.string.felis_navigation_permissions_system).replace(
                "{manifestPermission}",
                request.permission.manifestPermission,
            )
        navigation.navigateToDestinationForResult(
            Destination.DeepLink(deeplink, true),
            PermissionRequestCodes.REQ_CODE_SYSTEM_PERMISSION,
        )
    }

    fun showSystemSettings(
        scope: CoroutineScope,
        activity: FragmentActivity,
        request: PermissionRequester.PermissionRequest,
    ) {
        // Runs in a coroutine so it can suspend until the user comes back; if the scope is
        // cancelled while waiting, the steps after the wait do not run.
        scope.launch {
            Objects.requireNonNull(LoggerHolder.getLogger())
            pendingRequest = request
            settingsOpened = true

            // Opens the details page for this app's own package, built as "package:" plus the
            // package name.
            val intent =
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:${activity.packageName}"),
                )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With FLAG_ACTIVITY_NO_HISTORY the settings activity is not kept on the stack once
            // the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

            // When no activity can handle the intent, the wait is skipped and the flow goes
            // straight to the callback.
            val activityStarted =
                try {
                    activity.startActivity(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    Objects.requireNonNull(LoggerHolder.getLogger())
                    false
                }

            if (activityStarted) {
                // Suspends until the activity is resumed again after returning from the settings screen
                suspendCancellableCoroutine { continuation ->
                    val startedFromResumedState = Ref.BooleanRef()
                    // The flag is true when the activity is not resumed at this moment; it is
                    // handed, with the activity and the continuation, to the observer that resumes
                    // this coroutine.
                    startedFromResumedState.element =
                        activity.lifecycle.currentState != Lifecycle.State.RESUMED
                    activity.lifecycle.addObserver(
                        LifecycleResumeWaiter(
                            startedFromResumedState,
                            activity,
                            continuation,
                        ),
                    )
                }
            }

            // Reached both after returning from settings and when settings could not be opened.
            settingsOpened = false
            Objects.requireNonNull(LoggerHolder.getLogger())
            listener.onSystemSettingsReturned(request)
        }
    }
}

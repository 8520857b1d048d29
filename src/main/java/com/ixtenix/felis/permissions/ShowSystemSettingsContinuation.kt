/*
 * Opens the system's details settings screen for this app, then reports the pending request as
 * rejected. The public function only launches the private suspend overload on the given scope.
 * That overload stores the request and raises applicationSettingsOpened, starts the settings
 * screen and suspends while a ResumeWaiter observes the activity's lifecycle. It then lowers the
 * flag and notifies the listener.
 */
package com.ixtenix.felis.permissions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import app.common.ResumeWaiter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** The fix-it dialog's Settings answer: opens the app's details settings on [scope]. */
fun PermissionController.showSystemSettings(
    scope: LifecycleCoroutineScope,
    activity: FragmentActivity,
    request: PermissionRequester.PermissionRequest,
) {
    scope.launch { showSystemSettings(request, activity) }
}

private suspend fun PermissionController.showSystemSettings(
    request: PermissionRequester.PermissionRequest,
    activity: FragmentActivity,
) {
    // Both are set before the settings screen starts, and the flag stays raised until the wait
    // below ends.
    pendingRequest = request
    applicationSettingsOpened = true

    val intent = Intent(
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:${activity.packageName}")
    )
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    // If no activity can handle the settings intent, the request is rejected right away
    // instead of waiting for the activity to resume.
    val exists = try {
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
    if (exists) {
        suspendCancellableCoroutine<Unit> { cont ->
            val isPaused = Ref.BooleanRef()
            // Records whether the activity is already off RESUMED when the observer is added.
            isPaused.element = activity.lifecycle.currentState != Lifecycle.State.RESUMED
            activity.lifecycle.addObserver(ResumeWaiter(isPaused, activity, cont))
        }
    }

    applicationSettingsOpened = false
    // Reached on both paths, so the request is reported as rejected whether or not the settings
    // screen opened.
    listener.onRequestRejected(request)
}

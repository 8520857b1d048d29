package app.common

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Attempts to open an URL, returns true if an activity is found to handle the request.
 */
fun String.startActivity(activity: Activity, forceNewTask: Boolean = false): Boolean {
    // Any failure, such as no activity handling the URL, has its stack trace taken and is reported
    // as false.
    return runCatching {
        val intent = Intent(Intent.ACTION_VIEW)
        if (forceNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.data = Uri.parse(this)
        activity.startActivity(intent)
        true
    }.onFailure {
        it.stackTraceToString()
    }.getOrDefault(false)
}

/*
 * Opens a string as a URI through an ACTION_VIEW intent and reports success as a Boolean.
 */
package externallinks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.init.LoggerHolder

fun String.openUrl(activity: Activity): Boolean = runCatching {
    Intent(Intent.ACTION_VIEW).also {
        it.data = Uri.parse(this)
        activity.startActivity(it)
    }
}.onFailure {
    LoggerHolder.logger.error(it.message, it)
}.isSuccess

package app.util6

import android.app.Activity
import android.os.Handler
import android.os.Looper
import handler.HandlerExecutor

/**
 * Shared executor bound to a Handler on the main looper.
 */
@JvmField
val mainExecutor = HandlerExecutor(Handler(Looper.getMainLooper()))

fun post(runnable: Runnable) {
    // Any exception thrown while submitting is dropped.
    runCatching { mainExecutor.execute(runnable) }
}

fun applyFullscreenActivity(activity: Activity, fullscreen: Boolean = true) {
    activity.applyFullscreenActivity(fullscreen)
}

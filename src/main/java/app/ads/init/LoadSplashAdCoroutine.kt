/*
 * Starts loading the splash ad unless it is unavailable, the session is blocked, or a non-delayed
 * user is paid, recording the start time and a completion signal.
 */
package app.ads.init

import android.os.SystemClock
import kotlinx.coroutines.CompletableDeferred

internal suspend fun SplashAdController.loadSplashAd() {
    if (!splashAd.isAvailable()) {
        return
    }
    if (session.isBlocked()) {
        return
    }
    if (!delayed && billing.isPaidUser()) {
        return
    }

    LorneTiaLog.log("Load splash ad")

    startTimeMillis = SystemClock.elapsedRealtime()
    // ShowSplashAdCoroutine awaits this deferred, and either callback completes it so waiting ends
    // early.
    showDeferred = CompletableDeferred<Unit>()

    splashAd.load(
        { onClosed ->
            showDeferred?.complete(Unit)
        },
        { onFailed ->
            showDeferred?.complete(Unit)
            LorneTiaLog.log("Splash ad failed: $onFailed")
        }
    )
}

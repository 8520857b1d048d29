/*
 * Starts the splash animation: a repeat call skips to the next screen, a non-positive Lottie id
 * waits two seconds then moves on, and otherwise the listener is attached before playback.
 */
package com.ixtenix.felis.publisher.core

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import app.init.LoggerHolder
import app.splash.SplashLog

suspend fun BaseSplashActivity.startAnimationCoroutine() {
    // unusedCounter is incremented below on the first pass, so any later call lands here.
    if (unusedCounter != 0) {
        LoggerHolder.getLogger().debug(SplashLog.MARKER, "OnPause again, not removing animator again, starting next screen")
        launchNextScreen()
        return
    }
    LoggerHolder.getLogger().debug(SplashLog.MARKER, "StartAnimationCoroutine: starting")
    unusedCounter++
    if (lottieResId <= 0) {
        LoggerHolder.getLogger().debug(SplashLog.MARKER, "Lottie Id is = 0")
        delay(2000)

        launchNextScreen()
        return
    }

    animationView.setAnimation(lottieResId)
    animationView.addAnimatorListener(animatorListener)

    // Wait up to a second for initialization to finish
    withTimeoutOrNull(1000L) {
        // A timeout just returns null, so playback starts even if init is still running.
        awaitInit()
    }
    LoggerHolder.getLogger().debug(SplashLog.MARKER, "StartAnimationCoroutine: start lottie animation")

    // Start the Animation after init is done
    animationView.playAnimation()
}

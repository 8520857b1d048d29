/*
 * Resumes the waiting continuation with true when the splash ad closes, skipping it if already
 * cancelled or resumed.
 */
package app.ads.init

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SplashClosedCallback(
        private val continuation: CancellableContinuation<Boolean>
) : Function2<String, Boolean, Unit?> {

    override fun invoke(p1: String, p2: Boolean): Unit? {
        LorneTiaLog.log("Splash ad closed")
        return continuation.takeIf { it.isActive }?.resume(true)
    }

}

/*
 * Resumes the waiting continuation with false when showing the splash ad fails, skipping it if no
 * longer active.
 */
package app.ads.init

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SplashFailedCallback(val cont: CancellableContinuation<Boolean>) : Function1<String, Unit?> {

    override fun invoke(p1: String): Unit? {
        LorneTiaLog.log("Splash ad show failed")
        return cont.takeIf { it.isActive }?.resume(false)
    }
}

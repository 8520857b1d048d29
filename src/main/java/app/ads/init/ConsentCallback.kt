/*
 * Bridges consent events to a suspended coroutine: showing consent resumes the waiting caller,
 * while rejection clears compliance data and finishes the activity without ever resuming it.
 */
package app.ads.init

import app.prefs.ConsentListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ConsentCallback(
    private val continuation: CancellableContinuation<Unit>,
    private val lorneTia: LorneTiaImpl,
) : ConsentListener {

    override fun onConsentShown() {
        // This guard skips a repeated call, because resuming an already resumed continuation
        // throws.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onConsentRejected() {
        lorneTia.compliance.clear()

        // Close the app.
        lorneTia.activity.finishAffinity()
    }
}

/*
 * Queued task over an AdPhase: kind 0 treats the phase as an AdController and stops its phase
 * controller, and any other kind activates the phase.
 */
package peldero

import android.support.v4.media.session.g_2

import app.icons.TaskCallback
import app.icons.PromoHost
import app.icons.AdPhase

class PhaseTask(@JvmField val target: AdPhase, @JvmField val kind: Int) : TaskCallback {
    override fun run() {
        g_2.a(this)
    }

    override fun onError(e: Throwable) {
        when (this.kind) {
            0 -> PromoHost.error(e)
            else -> PromoHost.error(e)
        }
    }

    override fun perform() {
        val phase: AdPhase = this.target
        when (this.kind) {
            0 -> {
                val controller: AdController = phase as AdController
                val phaseController = controller.phaseController
                if (phaseController != null) {
                    // The flag is cleared first, then stop runs, then the captured state is stored
                    // in lastState. Any exception in these steps is caught here, so the later
                    // steps are skipped and nothing reaches onError.
                    try {
                        phaseController.isActive.set(false)
                        phaseController.stop()
                        phaseController.lastState = phaseController.captureState()
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                phase.activate()
            }
        }
    }
}

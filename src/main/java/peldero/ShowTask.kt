/*
 * Queued task for the show path, chosen by kind: kind 0 starts an AdController's phase controller,
 * kind 1 completes an AdPhase, and any other kind tells an AdClickable's listener the ad was
 * shown.
 */
package peldero

import android.support.v4.media.session.g_2

import app.icons.AdPhase
import app.icons.TaskCallback
import app.icons.PromoHost

import clickables.AdClickable

import errors.AdError

class ShowTask(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : TaskCallback {
    override fun run() {
        g_2.a(this)
    }

    override fun onError(e1: Throwable) {
        when (this.kind) {
            0 -> PromoHost.error(e1)
            1 -> PromoHost.error(e1)
            else -> PromoHost.error(e1)
        }
    }

    override fun perform() {
        val targetValue: Any = this.target
        when (this.kind) {
            0 -> {
                val controller = targetValue as AdController
                val phaseController = controller.phaseController
                if (phaseController != null) {
                    try {
                        phaseController.showRequested = true
                        // The timeout is passed only when hasTimeout is set; otherwise start
                        // receives null.
                        val timeout: Long? = if (phaseController.hasTimeout.get()) phaseController.timeoutMillis else null

                        // showRequested and isActive are set before start, so both stay true even
                        // when start throws.
                        phaseController.isActive.set(true)

                        phaseController.start(false, timeout)
                    } catch (e1: Exception) {
                        // A failure during start is converted to an AdError and handed to the
                        // phase controller instead of reaching onError.
                        phaseController.onFailure(AdError.fromThrowable(e1))
                    }
                }
            }
            1 -> {
                (targetValue as AdPhase).complete()
            }
            else -> {
                val adClickable = targetValue as AdClickable
                adClickable.listener?.onAdShown(adClickable)
            }
        }
    }
}

/*
 * Queued task that delivers an error to one of two targets, picked by kind. Kind 0 passes the
 * argument, as a nullable Int code, to an AdController's phase controller. Any other kind passes
 * it, as an AdError, to an AdClickable's load-failure listener.
 */
package peldero

import android.support.v4.media.session.g_2

import app.icons.TaskCallback
import app.icons.PromoHost

import clickables.AdClickable

import errors.AdError

class ErrorTask(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any?,
) : TaskCallback {
    override fun run() {
        g_2.a(this)
    }

    override fun onError(e1: Throwable) {
        when (this.kind) {
            0 -> PromoHost.error(e1)
            else -> PromoHost.error(e1)
        }
    }

    override fun perform() {
        when (this.kind) {
            0 -> {
                val controller: AdController = this.target as AdController
                val phaseController = controller.phaseController
                // A null argument is allowed here, and a missing phase controller skips the call.
                phaseController?.onErrorCode(this.argument as Int?)
            }
            else -> {
                val adClickable: AdClickable = this.target as AdClickable
                val error: AdError = this.argument as AdError
                adClickable.listener?.onAdFailToLoad(adClickable, error)
            }
        }
    }
}

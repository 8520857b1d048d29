/*
 * Queued callback keyed by kind: kind 0 releases an AdController's phase controller, doing nothing
 * when there is none, and any other kind calls prepareShow and then onShown on an AdPhaseView. run
 * passes the task to g_2.a, and errors of every kind go to PromoHost.error.
 */
package peldero

import android.support.v4.media.session.g_2

import adphaseviews.AdPhaseView

import app.icons.TaskCallback
import app.icons.PromoHost

class AdControllerTask(@JvmField val target: Any, @JvmField val kind: Int) : TaskCallback {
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
        when (this.kind) {
            0 -> {
                val controller = this.target as AdController
                controller.phaseController?.release()
            }
            else -> {
                val phaseView = this.target as AdPhaseView
                phaseView.prepareShow()
                phaseView.onShown()
            }
        }
    }
}

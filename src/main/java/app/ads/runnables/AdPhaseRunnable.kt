/*
 * On completion, the controller's phase goes to the view before reset, so the view gets the value
 * from before reset; errors are handed to AdPhaseErrors.report.
 */
package app.ads.runnables

import android.support.v4.media.session.g_2
import ad.phase.PhaseView
import app.icons.AdPhaseCallback
import app.icons.AdPhaseErrors

class AdPhaseRunnable(val adController: CachedResponseLogTask, val adPhaseController: PhaseView) :
    AdPhaseCallback {
    override fun onPhaseComplete() {
        adPhaseController.update(this.adController.phase)
        this.adController.reset()
        this.adController.complete()
    }

    override fun onError(e: Throwable) {
        AdPhaseErrors.report(e)
    }

    override fun run() {
        g_2.a(this)
    }
}

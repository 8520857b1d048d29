/*
 * Queued task for view bookkeeping, chosen by kind. Kind 0 tells an AdController's listener that
 * its phase controller's ad view was added to the ViewGroup argument. Kind 1 has an
 * AdPhaseViewManager destroy and drop an AdPhaseView. Any other kind removes a PlaceholderView
 * from a PhaseRootView. The types of target and argument are fixed by the kind, so a mismatched
 * pair fails on the cast.
 */
package peldero

import android.support.v4.media.session.g_2
import android.view.ViewGroup

import adphaseviews.AdPhaseView
import adphaseviews.AdPhaseViewManager

import app.icons.TaskCallback
import app.icons.PromoHost

import phaseviews.PhaseRootView

import placeholders.PlaceholderView

import viewcallbacks.ManagerCallback

import app.media.util2.AppUtils

class ViewTask(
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
            1 -> PromoHost.error(e1)
            else -> PromoHost.error(e1)
        }
    }

    override fun perform() {
        val argumentValue: Any? = this.argument
        val targetValue: Any = this.target
        when (this.kind) {
            0 -> {
                val controller: AdController = targetValue as AdController
                val viewGroup: ViewGroup = argumentValue as ViewGroup
                val phaseController = controller.phaseController
                val listener = controller.listener
                // Both the listener and the phase controller must exist; if either is null,
                // nothing is reported.
                if (listener != null && phaseController != null) {
                    listener.onViewAddedToContainer(phaseController.adView(), viewGroup)
                }
            }
            1 -> {
                val phaseView: AdPhaseView = argumentValue as AdPhaseView
                val manager: AdPhaseViewManager = targetValue as AdPhaseViewManager
                PromoHost.debug(manager.logger, "removeAndDestroyAdPhaseController (%s)", phaseView)
                // destroyView receives a ManagerCallback of kind 4 for this manager, and the view
                // is removed from the manager as soon as that call returns.
                AppUtils.destroyView(phaseView, ManagerCallback(manager, 4))
                manager.remove(phaseView)
            }
            else -> {
                val rootView: PhaseRootView = targetValue as PhaseRootView
                val placeholderView: PlaceholderView = argumentValue as PlaceholderView
                rootView.removeView(placeholderView)
            }
        }
    }
}

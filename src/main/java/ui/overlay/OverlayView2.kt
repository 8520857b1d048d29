/*
 * Overlay whose view is an OverlayContentView; constructor arguments go straight to BaseOverlay,
 * and bounds updates and refreshes are delegated.
 */
package ui.overlay

import ad.phase.AdPhaseController
import android.content.Context
import android.view.View
import base.BaseOverlay
import control.PhaseControl
import data.Repository
import event.EventCallbackImpl
import listener.AdContainerListener
import widget.OverlayContentView

internal class OverlayView2(
    context: Context,
    repository: Repository,
    phaseControl: PhaseControl,
    remainTimeControl: AdPhaseController.RemainTimeControl,
    eventCallback: EventCallbackImpl,
    adContainerListener: AdContainerListener
) : BaseOverlay(
    context,
    repository,
    phaseControl,
    remainTimeControl,
    eventCallback,
    adContainerListener
) {
    /**
     * Created once with the overlay, so getView returns the same instance on every call.
     */
    private val view = OverlayContentView(context)

    override fun getView(): View {
        return view
    }

    override fun updateBounds(width: Long, height: Long, scale: Float) {
        view.updateBounds(width, height, scale)
    }

    override fun refresh() {
        // Passes this overlay itself to the inherited controller.
        controller.refresh(this)
    }
}

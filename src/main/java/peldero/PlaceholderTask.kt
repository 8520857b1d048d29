/*
 * Queued task with three behaviors by kind. Kind 0 forwards a nullable Int state code to an
 * AdController's phase controller. Kind 1 moves a PlaceholderView into a PhaseRootView above its
 * other children. Any other kind sets or clears a BackgroundView's background from a nullable
 * Drawable.
 */
package peldero

import android.graphics.drawable.Drawable
import android.support.v4.media.session.g_2

import app.icons.TaskCallback
import app.icons.PromoHost

import backgrounds.BackgroundView

import phaseviews.PhaseRootView

import placeholders.PlaceholderView

import viewparents.ViewParents

import app.util6.LayoutUtils

class PlaceholderTask(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any?,
) : TaskCallback {
    override fun run() {
        g_2.a(this)
    }

    override fun onError(e: Throwable) {
        when (this.kind) {
            0 -> PromoHost.error(e)
            1 -> PromoHost.error(e)
            else -> PromoHost.error(e)
        }
    }

    override fun perform() {
        when (this.kind) {
            0 -> {
                val controller: AdController = this.target as AdController
                val phaseController = controller.phaseController
                phaseController?.onStateCode(this.argument as Int?)
            }
            1 -> {
                val placeholderView: PlaceholderView = this.target as PlaceholderView
                val rootView: PhaseRootView = this.argument as PhaseRootView
                // The identity check makes a repeat of this task a no-op once the placeholder
                // already sits in this root, so showListener fires only when the view actually
                // moves.
                if (placeholderView.parent !== rootView) {
                    // Detaching first matters because addView throws for a child that still has
                    // another parent.
                    ViewParents.detach(placeholderView)
                    rootView.addView(placeholderView, LayoutUtils.matchParentParams())
                    placeholderView.bringToFront()
                    placeholderView.showListener.onShown()
                }
            }
            else -> {
                val view: BackgroundView = this.target as BackgroundView
                val background: Drawable? = this.argument as Drawable?
                view.setBackground(background)
            }
        }
    }
}

/*
 * Handles a click by type. Type 0 casts binding to CinemaFragment and feeds a SwitchScreen action
 * through its view model. Any other value casts it to SAVideoActivity and runs a MultiRunnable,
 * behind GateDialog when the controller's b is true.
 */
package app.ui

import android.view.View
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import gate.GateDialog
import tasks.MultiRunnable
import tv.superawesome.sdk.publisher.SAVideoActivity

class ViewClickListener(
    val binding: Any,
    val type: Int,
): View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Each cast throws ClassCastException when binding does not match type.
                val fragment = binding as CinemaFragment
                fragment.handleEvent(fragment.getViewModel().onScreenAction(VideoGalleryTracker.Action.SwitchScreen))
            }
            else -> {
                val controller = (binding as SAVideoActivity).h
                val context = v.context
                // The runnable is built before the branch, so the same action is either handed to
                // the gate or run at once.
                val action = MultiRunnable(controller, context, 27)

                // The gate runs the action itself once it is passed
                if (controller.b) {
                    GateDialog.listener = tv.superawesome.sdk.publisher.d_2(controller, action)
                    GateDialog.show(context)
                } else {
                    action.run()
                }
            }
        }
    }
}

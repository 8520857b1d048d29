/*
 * Click listener dispatching on the action code given at construction: codes 0 to 4 each cast the
 * target to a different screen or view type, any other code treats it as VideoPlayerView, and a
 * mismatched target throws ClassCastException.
 */
package com.jwplayer.ui.views

import android.view.View
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView

class s_2(target: Any, action: Int) : View.OnClickListener {
    @JvmField
    val b: Int = action

    @JvmField
    val c: Any = target

    override fun onClick(view: View?) {
        when (b) {
            0 -> CenterControlsView.E(c as CenterControlsView, view)
            1 -> MenuView.k(c as MenuView, view)
            // If the fragment holds no dialog at this point, the click does nothing.
            2 -> (c as UserSupportDialogFragment).dialog?.dismiss()
            3 -> (c as CinemaFragment).run { finishVideo(tracker.forSource(VideoGalleryTracker.Source.Iap)) }
            4 -> (c as ShowCaseFragment).handleClick()
            else -> VideoPlayerView.m(c as VideoPlayerView, view)
        }
    }
}

/*
 * Click listener whose action code, fixed at construction, selects the target's type and handler;
 * codes above 3 all fall to SAVideoActivity.d, and a mismatched target throws ClassCastException.
 */
package com.jwplayer.ui.views

import android.view.View
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import navigation.getNavigation
import tv.superawesome.sdk.publisher.SAVideoActivity

class r_2(target: Any, action: Int) : View.OnClickListener {
    @JvmField
    val b: Int = action

    @JvmField
    val c: Any = target

    override fun onClick(view: View?) {
        // For example, action 2 calls PlaylistView.d with the target and the clicked view.
        when (b) {
            0 -> CenterControlsView.F(c as CenterControlsView, view)
            1 -> MenuView.f(c as MenuView, view)
            2 -> PlaylistView.d(c as PlaylistView, view)
            3 -> (c as PlaylistFragment).getNavigation().navigateBack()
            else -> (c as SAVideoActivity).d()
        }
    }
}

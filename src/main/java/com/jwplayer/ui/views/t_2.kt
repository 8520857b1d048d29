/*
 * Click listener whose action code selects the target's type and handler, from dialog actions to
 * scheduling an MREC load, finishing a browser or reporting adEnded for a video activity; a
 * mismatched target throws ClassCastException.
 */
package com.jwplayer.ui.views

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads.adapters.IxbevanMrecAdapter
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import event.AdEvent
import kotlinx.coroutines.launch
import tv.superawesome.sdk.publisher.SAVideoActivity

class t_2(target: Any, action: Int) : View.OnClickListener {
    @JvmField
    val b: Int = action

    @JvmField
    val c: Any = target

    override fun onClick(view: View?) {
        when (b) {
            0 -> CenterControlsView.O(c as CenterControlsView, view)
            1 -> (c as UserSupportDialogFragment).run {
                dialog?.dismiss()
                // Launched after the dismiss in the fragment's lifecycleScope, so the navigation
                // is cancelled if that lifecycle is destroyed.
                lifecycleScope.launch(block = UserSupportDialogFragment.NavigateToSupportContinuation(this, null))
            }

            2 -> {
                val mrecAdapter = c as IxbevanMrecAdapter
                mrecAdapter.scheduleLoad(true)
            }

            3 -> (c as MraidInternalBrowser).finish()
            else -> {
                val activity = c as SAVideoActivity
                // With no listener in d the adEnded event is skipped, but c still runs.
                activity.d?.onEvent(activity.b.i, AdEvent.adEnded)
                activity.c()
            }
        }
    }
}

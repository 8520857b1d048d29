package ads.callbacks

import android.view.View
import androidx.media3.ui.b_2
import app.dialog3.MessageDialog
import app.videogallery2.BaseVideoGalleryFragment
import com.ironsource.sdk.mediation.R
import com.jwplayer.ui.views.CastingMenuView
import com.jwplayer.ui.views.MenuView
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import tv.superawesome.sdk.publisher.SAVideoActivity

class ViewClickListener(
    @JvmField val target: Any,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val saVideoActivity = target as SAVideoActivity
                saVideoActivity.g.a(view, null)
                saVideoActivity.e(AdmobIbaConfigurator.adClicked)
            }
            1 -> {
                val dialogFragment = target as ConfirmationDialogFragment
                androidx.leanback.widget.d0_2.n(dialogFragment).setResult(1)
                dialogFragment.dismiss()
            }
            2 -> {
                (target as CastingMenuView).r.F0(false)
            }
            3 -> {
                (target as MenuView).e()
            }
            4 -> {
                val thisRef = target as j10.h_2
                thisRef.g()
                if (view.id == R.id.exo_overflow_show) {
                    thisRef.q.start()
                } else if (view.id == R.id.exo_overflow_hide) {
                    thisRef.r.start()
                }
            }
            5 -> {
                val fragment: BaseVideoGalleryFragment = target as PlaylistFragment
                fragment.exitToGame()
            }
            6 -> {
                (target as UserSupportDialogFragment).dialog?.dismiss()
            }
            7 -> {
                (target as MessageDialog).dismiss()
            }
            else -> {
                val outer = (target as b_2.a_2).`this$0$`
                val j0Var = outer.q0
                if (j0Var == null || !j0Var.isCommandAvailable(29)) {
                    return
                }
                // Drop manual overrides for track type 1 and enable it again
                val trackSelectionParameters = outer.q0.getTrackSelectionParameters()
                outer.q0.setTrackSelectionParameters(
                    trackSelectionParameters.buildUpon()
                        .clearOverridesOfType(1)
                        .setTrackTypeDisabled(1, false)
                        .build()
                )
                val string = outer.getResources().getString(R.string.exo_track_selection_auto)
                outer.m.j[1] = string
                outer.r.dismiss()
            }
        }
    }
}

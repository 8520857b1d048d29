package app.clicks

import android.content.SharedPreferences
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.d0_2
import app.analytics.ActivityEvent
import app.dialog3.MessageDialog
import app.factory.Analytics
import app.listeners.ActionClickListener
import app.ui.adapters.PlaylistAdapter
import app.util.lifecycleScope
import com.ironsource.sdk.mediation.R
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jwplayer.ui.views.ControlsContainerView
import com.jwplayer.ui.views.MenuView
import com.jwplayer.ui.views.NextUpView
import com.ixtenix.felis.ixbenia.data.GWReward
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import ixbenia.ui.IxbeNiaViewHolder
import io.bidmachine.media3.ui.c_2
import kotlinx.coroutines.launch

class MultiActionClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (action) {
            0 -> (target as ControlsContainerView).i()
            1 -> {
                val menuView = target as MenuView
                menuView.c()
                menuView.o.text = menuView.H
                menuView.f.updateVisibility(true)
            }
            2 -> {
                val presenter = (target as NextUpView).g
                if (presenter.isAdPlaying && presenter.playlist.size > 0) {
                    val item: PlaylistItem = presenter.playlist[presenter.playlistIndex]
                    presenter.analytics.trackItemClick("nextup", presenter.playlistIndex, presenter.getVisibleItems(), item, presenter.isPlaylistEnded)
                    presenter.playbackController.playItem(item, presenter.playlistIndex, presenter.remainingTime)
                } else {
                    presenter.analytics.trackItemClick("nextup", presenter.playlistIndex, presenter.getVisibleItems(), presenter.playlistItems[presenter.playlistIndex] as PlaylistItem, presenter.isPlaylistEnded)
                    presenter.playlistController.playItemAt(presenter.playlistIndex)
                }
                presenter.updateVisibility(false)
            }
            3 -> (target as PlaylistAdapter).viewListener?.let { it.run() }
            4 -> with((target as c_2.a_2).`this$0$`) {
                // 29: set track selection parameters command; 1: audio track type
                if (k0 != null && k0.isCommandAvailable(29)) {
                    val trackSelectionParameters = k0.trackSelectionParameters
                    k0.setTrackSelectionParameters(trackSelectionParameters.buildUpon().clearOverridesOfType(1)
                        .setTrackTypeDisabled(1, false).build())

                    val trackName = resources.getString(R.string.exo_track_selection_auto)
                    g.j[1] = trackName

                    l.dismiss()
                }
            }
            5 -> {
                val fragment = target as PlaylistFragment
                d0_2.n(fragment)
                    .n()
            }
            6 -> {
                val fragment = target as UserSupportDialogFragment
                fragment.dialog?.dismiss()

                fragment.lifecycleScope.launch(block = com.ixtenix.felis.usersupport.dialog.SupportChatLauncher(null))
            }
            else -> {
                val holder = target as IxbeNiaViewHolder
                val tracker = holder.tracker
                if (tracker.rewardAvailable == true) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val sharedPreferences: SharedPreferences? = tracker.context.getSharedPreferences("o7gamewall", 0)
                    if (sharedPreferences != null && !TextUtils.isEmpty("rewardIcon")) {
                        val editor = sharedPreferences.edit()
                        editor.putLong("rewardIcon", currentTimeMillis)
                        editor.commit()
                    }
                    tracker.claimReward(tracker.reward)
                    val amount = tracker.reward.amount
                    tracker.callback.onRewardGranted(GWReward(amount, amount, "reward", "reward", "reward", "", "gc").toJson())
                    Analytics.get().logEvent(
                        ActivityEvent(
                            groupId = "gc",
                            eventId = "reward-gw",
                            isImportant = true,
                            type = "free",
                            amount = tracker.reward.amount.toLong()
                        )
                    )
                    val dialogs = holder.dialogs
                    if (dialogs.rewardDialog == null) {
                        val dialog = MessageDialog(dialogs.context)
                        dialog.setContentView(com.ixtenix.talkingtomtimerush.R.layout.gw_dialog_reward)
                        dialog.findViewById<View>(com.ixtenix.talkingtomtimerush.R.id.gw_reward_dialog_id)
                            .setOnClickListener(ActionClickListener(dialog, 7))
                        dialog.messageText = dialog.findViewById<TextView>(com.ixtenix.talkingtomtimerush.R.id.textview_dialog_text)
                        dialogs.rewardDialog = dialog
                    }
                    dialogs.rewardDialog!!.messageText.text = "+ " + dialogs.reward.amount + " "
                    dialogs.rewardDialog!!.show()
                }
            }
        }
    }
}

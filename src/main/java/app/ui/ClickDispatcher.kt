package app.ui

import android.content.Context
import android.view.View
import androidx.leanback.widget.d0_2
import com.inmobi.media.x2_2
import com.jwplayer.ui.views.ControlbarView
import com.jwplayer.ui.views.VastAdsView
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import com.ixtenix.promo.news.ui.NewsVideoView
import com.ixtenix.talkingtomtimerush.R
import app.ui2.DataFragment
import tv.superawesome.sdk.publisher.SAVideoActivity

/**
 * View.OnClickListener that runs one of several click handlers, chosen by
 * [kind], on [`this`].
 */
class ClickDispatcher(val `this`: Any, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val nvv = `this` as NewsVideoView
                run {
                    val preferences = nvv.context.getSharedPreferences(
                        "NewsHelper.VideoNews", Context.MODE_PRIVATE)
                    val soundEnabled = preferences.getBoolean("soundPreference", true)
                    val videoPlayer = nvv.exoPlayer
                    if (videoPlayer != null) {
                        if (soundEnabled) { // mute
                            videoPlayer.volume = 0f
                            preferences.edit().putBoolean("soundPreference", false).apply()
                            nvv.soundButton.setImageResource(R.drawable.news_sound_off)
                        } else { // un-mute
                            videoPlayer.volume = 0.8f
                            preferences.edit().putBoolean("soundPreference", true).apply()
                            nvv.soundButton.setImageResource(R.drawable.news_sound_on)
                        }
                    }
                }
                return
            }
            1 -> {
                val activity = `this` as SAVideoActivity
                run {
                    val controller = activity.e
                    if (controller != null) {
                        activity.f(!controller.isMuted)
                    }
                }
                return
            }
            2 -> {
                val v = `this` as ControlbarView
                run {
                    val viewModel = v.r
                    val dvr = viewModel.isDvr.get()
                    if (dvr == true) {
                        val liveEdge = viewModel.liveEdgeConfig.get().liveEdge
                        viewModel.sessionManager.seekTo(liveEdge)
                    }
                }
                return
            }
            3 -> {
                val adsView = `this` as VastAdsView
                run {
                    val shown = adsView.e.visibility == View.VISIBLE
                    val adsViewModel = adsView.b
                    adsViewModel.adVisible.set(!shown)
                    if (!shown) {
                        adsViewModel.playbackController.pause()
                    }
                }
                return
            }
            4 -> {
                val target = `this` as x2_2
                x2_2.a(target, view)
                return
            }
            5 -> {
                val fragment = `this` as PlayerFragment
                run {
                    fragment.viewModel.state.loading.set(false)
                    fragment.resetPlayer()
                }
                return
            }
            6 -> {
                val dataFrag = `this` as DataFragment
                d0_2.n(dataFrag).n()
                return
            }
            else -> {
                val playerView = (`this` as androidx.media3.ui.b_2.i_2).`this$0$`
                run {
                    val player = playerView.q0
                    if (player != null && player.isCommandAvailable(29)) {
                        val trackSelectionParameters = playerView.q0.trackSelectionParameters
                        playerView.q0.trackSelectionParameters =
                            trackSelectionParameters
                                .buildUpon()
                                .clearOverridesOfType(3)
                                .setIgnoredTextSelectionFlags(-3)
                                .setPreferredTextLanguage(null)
                                .setPreferredTextRoleFlags(0)
                                .build()
                        playerView.r.dismiss()
                    }
                }
                return
            }
        }
    }
}

package ads.callbacks

import android.view.View
import androidx.media3.ui.b_2
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.material.search.SearchView
import com.jwplayer.ui.views.ControlbarView
import com.jwplayer.ui.views.MenuView
import com.jwplayer.ui.views.VastAdsView
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import android.app.Dialog
import io.bidmachine.media3.ui.c_2
import tv.superawesome.sdk.publisher.SAVideoActivity
import webplayer.ScriptEvaluator
import widgets.StaticItem

// Click listener shared by several views; [type] picks the action applied to [target].
class ControlClickHandler(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val activity = target as SAVideoActivity
                activity.d()
            }

            1 -> {
                val sa = target as Dialog
                sa.dismiss()
            }

            2 -> {
                val nativeAd = target as MaxNativeAd
                MaxNativeAdView.b(nativeAd, v)
            }

            3 -> {
                val searchView = target as SearchView
                searchView.clearText()
                if (searchView.y) {
                    searchView.requestFocusAndShowKeyboard()
                }
            }

            4 -> {
                val viewModel = (target as ControlbarView).r
                viewModel.setToggled(!viewModel.toggleState.current())
            }

            5 -> {
                val menuView = target as MenuView
                menuView.d()
            }

            6 -> {
                val playerView = target as VastAdsView
                val b = playerView.b
                (b.bridge.engine as ScriptEvaluator).evaluate("playerInstance.skipAd();", true)
            }

            7 -> {
                val holder = target as c_2.i_2
                val captionsAdapter = holder.`this$0$`
                val trackSelector = captionsAdapter.k0
                if (trackSelector != null && trackSelector.isCommandAvailable(
                        29,
                    )
                ) {
                    val trackSelectionParameters = captionsAdapter.k0.trackSelectionParameters
                    captionsAdapter.k0.setTrackSelectionParameters(
                        trackSelectionParameters
                            .buildUpon()
                            .clearOverridesOfType(3)
                            .setIgnoredTextSelectionFlags(-3)
                            .setPreferredTextLanguage(null)
                            .setPreferredTextRoleFlags(0)
                            .build(),
                    )
                    captionsAdapter.l.dismiss()
                }
            }

            8 -> {
                // The player screen's back button (the fragment's own back handling).
                val fragment = target as PlayerFragment
                fragment.handleBackPress()
            }

            9 -> {
                target as StaticItem
            }

            else -> {
                val holder = target as b_2.f_2
                val bindingAdapterPosition = holder.bindingAdapterPosition
                val resolutionTrackAdapter = holder.`this$0`
                val anchor = resolutionTrackAdapter.G
                if (bindingAdapterPosition == 0) {
                    resolutionTrackAdapter.e(resolutionTrackAdapter.n, anchor)
                } else if (bindingAdapterPosition != 1) {
                    resolutionTrackAdapter.r.dismiss()
                } else {
                    resolutionTrackAdapter.e(resolutionTrackAdapter.p, anchor)
                }
            }
        }
    }
}

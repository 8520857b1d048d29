/*
 * Implements a one-argument function whose behaviour depends on kind. Kind 0 treats the receiver
 * as a ShowCaseFragment and the argument as a MediaResponse, records a playlist-triggered new
 * video, then opens the player with the string passed in. Any other kind treats the receiver as a
 * UnityBannerAdapter and the argument as an Activity, and loads a banner when passed true or
 * reports SDK_NOT_INITIALIZED when passed false. Both branches return Unit, and mismatched types
 * throw ClassCastException.
 */
package app.videogallery

import android.app.Activity
import ads.unity.UnityBannerAdapter
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment

class CallbackLambda(private val receiver: Any, private val argument: Any, private val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                with(receiver as ShowCaseFragment) {
                    val playlist = argument as MediaResponse
                    val user = p1 as String

                    // Tracking is recorded before openPlayer runs, using the playlist's feedId and
                    // a null final argument.
                    this.dependencies
                        .getVideoGalleryTracker().onNewVideo(playlist.feedId, VideoGalleryTracker.PlayTrigger.Playlist, null)
                    this.openPlayer(user)
                }
                Unit
            }
            else -> {
                val adapter = receiver as UnityBannerAdapter
                val activity = argument as Activity
                val bool = p1 as Boolean

                if (bool) {
                    adapter.loadBanner(activity)
                } else {
                    adapter.handleCallback(
                        AdError2(
                            ErrorCode.SDK_NOT_INITIALIZED,
                            "Sdk initialization failed"
                        )
                    )
                }
                Unit
            }
        }
}

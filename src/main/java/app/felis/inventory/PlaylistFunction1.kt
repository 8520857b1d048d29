/*
 * Dispatches a one-argument callback on caseId, casting target and argument to the types that case
 * expects, so a mismatched pair fails at the cast. Case 0 reports an interstitial closed with an
 * error, case 1 starts a video picked from the playlist, case 2 forwards an ad error to an
 * adapter's callback, and any other value drives a fullscreen renderer activity. Every case
 * returns Unit.
 */
package app.felis.inventory

import app.appstate.AdEvents2 as SessionStore
import ads2.FelisInventoryBinding
import app.ads.result.AdError2
import androidx.navigation.fragment.findNavController
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragmentDirections
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import ads.admob3.AdmobInterstitialAdapter
import io.AdPlacement as AdScreen

/**
 * Runs one of several one-argument lambda bodies, chosen by [caseId], on [target].
 */
class PlaylistFunction1(@JvmField val target: Any, @JvmField val caseId: Int) :
    Function1<Any?, Any?> {

    /** Calls the lambda expression with "caseId" by using "p1".
     *
     * @param p1: Represents the p1 parameter passed to the lambda expression.
     *
     * @return The result of calling the lambda expression with "caseId" by using "p1".
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val binding = target as FelisInventoryBinding
                val provider = p1 as String
                binding.appStateMetadataTracker.setCurrentState(SessionStore.AdEventType.INTERSTITIAL_CLOSED)

                // The cancelled-dialog message goes out before the closed message, and the closed
                // result carries "error" for the provider, unlike the success result sent by the
                // two-argument interstitial handler.
                binding.engineMessenger.sendMessage("NativeInterface",
                    "_NativeDialogCancelled", "")
                binding.engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnInterstitialAdClosed",
                    binding.jsonParser.toJson(InventoryResult::class.java,
                        InventoryResult("error", provider))
                )
            }
            1 -> {
                val fragment = target as PlaylistFragment
                val p = p1 as String

                fragment.dependencies.getVideoGalleryTracker().onNewVideo(fragment.getInput(), VideoGalleryTracker.PlayTrigger.Playlist, null)
                // The tracker hears of the new video and the Playlist-to-Player transition
                // interstitial is requested before navigation, with p passed as the player
                // destination's argument.
                fragment.interstitial.showTransition(AdScreen.Playlist, AdScreen.Player)

                fragment.findNavController().navigate(PlaylistFragmentDirections.playlistToPlayerAction(p))
            }
            2 -> {
                val admob = target as AdmobInterstitialAdapter
                val error = p1 as AdError2
                // A null callback makes this case a no-op.
                admob.callback?.onFailure(error)
            }
            else -> {
                val activity = target as FullscreenRendererActivity
                val listener = p1 as Function0<Unit>
                // The listener runs only when the activity is both started and rendered; otherwise
                // the activity is closed and the listener is dropped.
                if (activity.isStarted && activity.isRendered) {
                    activity.runAction(listener)
                } else {
                    activity.close(null, null)
                }
            }
        }
        return Unit
    }
}

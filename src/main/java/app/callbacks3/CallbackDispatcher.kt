/*
 * Combines several unrelated one-argument callbacks into a single function type and picks the
 * branch by the integer kind. Each branch casts both target and argument to the types it expects,
 * so a mismatch among kind, target and argument fails with a ClassCastException at that cast. The
 * branches range from forwarding video events and answering a permission request to cancelling a
 * set of channels and reporting a banner error.
 */
package app.callbacks3

import admob.hb.CallbackFactory
import permissionsupport.PermissionState
import app.gallery.VideoGalleryHolder
import app.mobvista.MobvistaBannerAdapter
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import io.InterstitialController
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.CancellationException
import ads.bridge.VideoEvent
import renderer.video.VideoPlayerView2
import adapter.error.AdError2

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object the callback acts on.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Returns null for kind 2 and Unit for every other kind that finishes normally; kind 6 throws
     * instead when any cancellation fails.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val s = p1 as String
                run { (target as IxbeNiaBindingImpl).log }
            }
            1 -> {
                val event = p1 as VideoEvent
                (target as VideoPlayerView2).videoEventDispatcher(event)
            }
            2 -> {
                val s = p1 as String
                val controller = target as InterstitialController
                // The deferred is cleared after it completes, so a repeated call with no pending
                // show does nothing.
                controller.pendingShow?.let { deferred ->
                    VideoGalleryHolder.videoGallery
                    deferred.complete(Unit)
                    controller.pendingShow = null
                }
                return null
            }
            3 -> {
                // Answers the listener at once with a result for the target permission in the
                // AVAILABLE_TO_REQUEST state.
                val reqListener = p1 as PermissionRequester.ResultListener
                val result = PermissionRequester.PermissionRequestResult(
                    target as Permission,
                    PermissionState.AVAILABLE_TO_REQUEST,
                    true
                )
                reqListener.onResult(result)
            }
            4 -> {
                val it = p1 as String
                val fragment = target as PlayerFragment
                kotlin.run {
                    // The tracker records the new video with the Playlist trigger before playback
                    // of the given media starts.
                    fragment.tracker.onNewVideo(
                        fragment.mediaUrl,
                        VideoGalleryTracker.PlayTrigger.Playlist,
                        fragment.input
                    )
                    fragment.playMedia(it)
                }
            }
            5 -> {
                // A null duration is passed on unchanged; the close action builds a
                // CallbackFactory on the same activity with kind 5 and invokes it.
                val time = p1 as kotlin.time.Duration?
                run {
                    (target as FullscreenRendererActivity).showCloseButton(time) { CallbackFactory(target, 5)() }
                }
            }
            6 -> {
                // Cancels every channel; the first failure is thrown with the later ones suppressed.
                @Suppress("UNCHECKED_CAST")
                run {
                    // Keeps the first failure so that cancellation still goes on for the remaining
                    // channels.
                    var primaryException: Throwable? = null
                    for (element in target as Array<out ReceiveChannel<*>>) {
                        try {
                            // A null cause cancels with no cause; a cause that is not a
                            // CancellationException is wrapped in one.
                            val cause = p1 as Throwable?
                            // The consumer's failure becomes the cancellation cause, as the
                            // library's internal cancelConsumed does.
                            element.cancel(cause?.let { it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it) })
                        } catch (ex: Throwable) {
                            if (primaryException == null) {
                                primaryException = ex
                            } else {
                                primaryException.addSuppressed(ex)
                            }
                        }
                    }
                    // For example, with three channels whose second and third cancellations throw,
                    // the second's exception is thrown with the third's suppressed.
                    if (primaryException != null) throw primaryException
                }
            }
            else -> {
                // Any kind outside 0 to 6 lands here and must carry a Pair whose second is an AdError2.
                val error = p1 as Pair<*, *>
                // Only the pair's second element is used, and the first is ignored.
                run { (target as MobvistaBannerAdapter).runWithEvent(error.second as AdError2) }
            }
        }
        return Unit
    }
}

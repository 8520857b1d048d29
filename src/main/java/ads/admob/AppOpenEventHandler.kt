/*
 * A one-argument callback whose type field picks one of five unrelated actions to run on target.
 * Each case casts target and the argument to the types it expects, so a mismatched pairing throws
 * ClassCastException. Case 0 wires a freshly loaded AppOpenAd into AppOpenAdAdapter. Cases 1 to 3
 * forward to a video view, to playlist navigation and to a status callback. Every other type
 * handles banner ad-unit events.
 */
package ads.admob

import androidx.media3.exoplayer.source.MediaSource
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragmentDirections
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import adapter.api.LoadState
import ads.adapters2.StatusCallback
import app.banner.BannerAdController
import app.listener.ListenerRunnable
import io.AdPlacement
import events.AdUnitEvent
import tasks.BannerRunnable
import androidx.navigation.fragment.findNavController
import renderer.video.VideoPlayerView2
import java.util.Objects

 class AppOpenEventHandler(
	val target: Any?,
	val type: Int
) : (Any?) -> Any? { override fun invoke(p1: Any?): Any? {
	return when (type) {

		0 -> {
			val inneractiveAdSpot = p1 as AppOpenAd
			val adapter = target as AppOpenAdAdapter
			inneractiveAdSpot.onPaidEventListener = androidx.media3.exoplayer.analytics.a0_2(3, adapter, inneractiveAdSpot)
			// The paid listener and the full-screen callback are attached before the ad is stored
			// and before the proxy hears onReady, so a show triggered from onReady already has
			// them.
			inneractiveAdSpot.fullScreenContentCallback = adapter.fullScreenCallback
			adapter.appOpenAd = inneractiveAdSpot
			adapter.proxy?.onReady()
			Unit
		}

		1 -> {
			val mediaSource = p1 as MediaSource
			VideoPlayerView2.onPreloaded(target as VideoPlayerView2, mediaSource)
		}

		2 -> {
			val videoId = p1 as String
			val fragment = target as PlaylistFragment
			// The playlist's item click (the fragment's own form): opens the player on the video.
			fragment.findNavController().navigate(PlaylistFragmentDirections.playlistToPlayerAction(videoId))
			Unit
		}

		3 -> {
			val showShimmer = p1 as Boolean
			(target as StatusCallback).invoke(if( showShimmer ) LoadState.Delayed() else LoadState.Response2())
			Unit
		}

		else -> {
			val adsEvent = p1 as AdUnitEvent?
			val controller = target as BannerAdController
			// A null event is ignored, and this case returns null.
			if( adsEvent != null )
			{
				val adUnits = controller.adUnits
				Objects.toString(adUnits)
				val taskScheduler = controller.taskScheduler
				// Only ordinals 0, 4 and 5 act. Ordinal 4 resets retryMultiplier to 1 and posts
				// BannerRunnable only when the container is not displaying and a RESUME transition
				// lands on DISPLAYING.
				when (adsEvent.ordinal) {
					0 -> {
						taskScheduler.postDelayed(androidx.media3.exoplayer.analytics.PostedAction(controller, 21))
					}
					4 -> {
						controller.retryMultiplier = 1L
						val state = controller.containerStates
						if (state.isDisplaying()) {
							Objects.toString(adUnits)
						} else if (state.transition(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
							Objects.toString(adUnits)
						} else {
							taskScheduler.postDelayed(BannerRunnable(controller, 6))
						}
					}
					5 -> {
						taskScheduler.postOnMain(ListenerRunnable(
							controller,
							13
						))
					}
				}
			}
			null
		}
	}
}}

package com.ixtenix.felis.videogallery.core.impl

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.talkingtomtimerush.R
import app.navigation2.getNavigation
import navigation.Destination

/**
 * Handles JW Player urls.
 */
class JwPlayerVideoGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session
) : VideoGallery, Navigation.ResultListener {

    /**
     * Scene saved by the general branch of open; onResult for 1516 requires it to be non-null and
     * throws otherwise.
     */
    private var previousScene: Session.Scene? = null
    private var exitCallback: ((String?) -> Unit)? = null

    override fun open(url: String, source: String?, onExit: (String?) -> Unit) {
        // Stored before any parsing, so it stays set if a malformed URL makes error() throw below.
        exitCallback = onExit
        if (url.startsWith("o7internal://videogallery/jw/cinema")
            || url.startsWith("o7internal://videogallery/jw/iap")
        ) {
            val uri = Uri.parse(url)

            if (url.startsWith("o7internal://videogallery/jw/cinema")) {
                val category: String
                val title: String

                when (uri.pathSegments.size) {
                    3 -> {
                        category = uri.pathSegments[2]
                        title = Destination.DEFAULT_VALUE
                    }
                    4 -> {
                        category = uri.pathSegments[2]
                        title = uri.pathSegments[3]
                    }
                    else -> error("Illegal cinema url path segment size, url='$url'")
                }
                activity.getNavigation().observeResults(activity, this)
                activity.getNavigation().navigateToDestinations(
                    listOf(
                        Destination.JwCinemaDestination(
                            videoId = category,
                            playerId = title
                        )
                    ), RESULT_CODE_JW_CINEMA_VIDEO
                )
            } else {
                val category: String
                val title: String
                val player: String
                val orientation: Int

                // IAP URLs need 5 or 6 segments: segments 2 to 4 fill videoId, playerId and
                // iapString. A sixth segment gives sensor landscape only when it is exactly
                // "landscape"; any other value, or no sixth segment, gives sensor portrait.
                when (uri.pathSegments.size) {
                    5 -> {
                        category = uri.pathSegments[2]
                        title = uri.pathSegments[3]
                        player = uri.pathSegments[4]
                        orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                    6 -> {
                        category = uri.pathSegments[2]
                        title = uri.pathSegments[3]
                        player = uri.pathSegments[4]
                        orientation =
                            if (uri.pathSegments[5] == "landscape") ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                    else -> error("Illegal iap url path segment size, url='$url'")
                }
                activity.getNavigation().observeResults(activity, this)
                // The IAP destination reuses the cinema request code, so onResult handles both the
                // same way; neither branch starts a tracker session or changes the scene.
                activity.getNavigation().navigateToDestinations(
                    listOf(
                        Destination.JwIapDestination(
                            videoId = category,
                            playerId = title,
                            iapString = player,
                            orientation = orientation
                        )
                    ), RESULT_CODE_JW_CINEMA_VIDEO
                )
            }
        } else {
            val destinations = mutableListOf<Destination>()
            val uri = Uri.parse(url)
            val pathSegments = uri.pathSegments

            // The showcase is pushed first unless the URL already ends in showcase, so it sits
            // beneath whatever follows.
            if (uri.lastPathSegment != "showcase") {
                destinations.add(Destination.VideoGalleryShowcaseDestination.videoGalleryShowcaseDestination)
            }
            // A path like /v/player/PL1/V9 (four segments, the second being player) expands to the
            // playlist page for PL1 and then the player page for V9. Any other URL is passed on
            // whole as a deep link.
            if (pathSegments.size == 4 && pathSegments[1] == "player") {
                val playlistId = pathSegments[2]
                destinations.add(
                    Destination.SourceUrlDestination(
                        urlResId = R.string.felis_navigation_jw_videogallery_playlist_url,
                        args = mapOf("id" to playlistId)
                    )
                )

                val videoId = pathSegments[3]
                destinations.add(
                    Destination.UrlDestination(
                        urlResId = R.string.felis_navigation_jw_videogallery_player_url,
                        args = mapOf("id" to videoId)
                    )
                )
            } else {
                destinations.add(Destination.DeepLinkDestination(url))
            }

            activity.getNavigation().observeResults(activity, this)
            activity.getNavigation().navigateToDestinations(destinations, RESULT_CODE_JW_PLAYER)

            tracker.startSession(source, VideoGalleryTracker.TrackerOrigin.JwPlayer, url)
            // The current scene is saved before switching to VideoGallery so that onResult can
            // restore it.
            previousScene = session.scene
            session.setScene(Session.Scene.VideoGallery)
        }
    }

    override fun canHandle(url: String): Boolean {
        // The showcase must be reachable in every case. Beyond that, any one of these is enough: a
        // reachable deep link, the player path shape, or a cinema or IAP prefix.
        val isReachable = isDestinationReachable(
            Destination.VideoGalleryShowcaseDestination.videoGalleryShowcaseDestination,
            activity
        )
                && (isDestinationReachable(Destination.DeepLinkDestination(url), activity)
                || Uri.parse(url).pathSegments.let {
            it.size == 4 && it[1] == "player"
        }
                || url.startsWith("o7internal://videogallery/jw/cinema")
                || url.startsWith("o7internal://videogallery/jw/iap"))
        return isReachable
    }

    /**
     * A 1516 result ends the session, restores the saved scene and drops onExit without calling
     * it. A 1517 result calls onExit with the videoFinish string, or with null when data is null
     * or lacks that key. Other codes return false and the listener stays registered.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        return when (requestCode) {
            RESULT_CODE_JW_PLAYER -> {
                tracker.endSession()
                session.setScene(requireNotNull(previousScene))
                activity.getNavigation().removeResultListener(this)
                exitCallback = null
                true
            }
            RESULT_CODE_JW_CINEMA_VIDEO -> {
                exitCallback?.invoke(data?.getString("videoFinish"))
                activity.getNavigation().removeResultListener(this)
                exitCallback = null
                true
            }
            else -> false
        }
    }

    companion object {
        const val RESULT_CODE_JW_CINEMA_VIDEO = 1517
        const val RESULT_CODE_JW_PLAYER = 1516
    }
}

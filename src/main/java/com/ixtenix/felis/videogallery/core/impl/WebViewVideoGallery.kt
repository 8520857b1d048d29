/*
 * Opens a URL in the web-view video gallery and keeps a tracker session and the VideoGallery scene
 * while it is shown. open registers the result listener before navigating with request 1515, saves
 * the current scene and switches to VideoGallery. onResult for 1515 ends the session, restores the
 * scene and unregisters. onExit is not called on either path.
 */
package com.ixtenix.felis.videogallery.core.impl

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import app.navigation2.getNavigation
import navigation.Destination

/**
 * Handles WebView links.
 */
class WebViewVideoGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session
) : VideoGallery, Navigation.ResultListener {

    /**
     * Set by open and required by onResult; a 1515 result that arrives before any open makes
     * requireNotNull throw IllegalArgumentException.
     */
    private var previousScene: Session.Scene? = null

    override fun open(url: String, source: String?, onExit: (String?) -> Unit) {
        activity.getNavigation().observeResults(activity, this)
        activity.getNavigation()
            .navigateToDestination(Destination.WebViewVideoGalleryDestination(url), RESULT_CODE_WEB_VIEW)

        tracker.startSession(source, VideoGalleryTracker.TrackerOrigin.WebView, url)
        previousScene = session.scene
        session.setScene(Session.Scene.VideoGallery)
    }

    /**
     * The URL counts as handled exactly when navigation reports the web-view destination for it as
     * reachable.
     */
    override fun canHandle(url: String): Boolean {
        return isDestinationReachable(Destination.WebViewVideoGalleryDestination(url), activity)
    }

    /**
     * Other request codes return false without unregistering, so results meant for other listeners
     * leave this one in place.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        return when (requestCode) {
            RESULT_CODE_WEB_VIEW -> {
                tracker.endSession()

                session.setScene(requireNotNull(previousScene))
                activity.getNavigation().removeResultListener(this)
                true
            }
            else -> false
        }
    }

    companion object {
        const val RESULT_CODE_WEB_VIEW = 1515
    }
}

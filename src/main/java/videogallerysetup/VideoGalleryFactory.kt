package videogallerysetup

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.impl.ExternalAppVideoGallery
import com.ixtenix.felis.videogallery.core.impl.JwPlayerVideoGallery
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import com.ixtenix.felis.videogallery.core.impl.WebViewVideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

/** Builds the gallery that handles a gallery url: JW Player urls first, then other apps' links, then web pages. */
class VideoGalleryFactory(private val tracker: VideoGalleryTracker, private val session: Session) {

    /** The first gallery that can handle [url] in [activity], or null when none can. */
    fun createGallery(activity: FragmentActivity, url: String): VideoGallery? =
        listOf(
            JwPlayerVideoGallery(activity, tracker, session),
            ExternalAppVideoGallery(activity, tracker),
            WebViewVideoGallery(activity, tracker, session),
        )
            .firstOrNull { it.canHandle(url) }
}

package app.videogallery4

import app.ads.adapters.AdAdapters
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import t40.c_2

/**
 * Services the video gallery takes from the host app, supplied together as one object.
 */
interface VideoGalleryDependencies {
    val adAdapters: AdAdapters
    val config: Config
    val analytics: c_2
    val tracker: VideoGalleryTracker
    val session: Session
}

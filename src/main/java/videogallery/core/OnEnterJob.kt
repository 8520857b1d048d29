package videogallery.core

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import validation.isPurchaseKey

/**
 * Starts a gallery session. Throws IllegalStateException for an unsupported source or while a
 * session is already in progress.
 */
public fun onEnterJob(source: String) {
  check(source.isPurchaseKey) {
    "Unsupported video gallery enter source='$source'"
  }
  check(FelisVideoGallery.inProgress.not())

  FelisVideoGallery.inProgress = true
  FelisVideoGallery.tracker.trackEnter(
      source,
      VideoGalleryTracker.TrackerOrigin.JwPlayer,
      ""
  )

  // The current scene is saved so that onExitJob can restore it.
  FelisVideoGallery.scene = FelisVideoGallery.session.scene
  FelisVideoGallery.session.scene = Session.Scene.VideoGallery
}

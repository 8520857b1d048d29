/*
 * Begins a gallery visit. It accepts only purchase-key sources and refuses a second entry while
 * one is in progress. It then starts the tracker session and switches the scene, saving the
 * previous scene for onExitJob.
 */
package videogallery.core

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import unnamed.isPurchaseKey

public fun onEnterJob(source: String) {
  check(isPurchaseKey(source)) {
    "Unsupported video gallery enter source='$source'"
  }
  check(FelisVideoGallery.inProgress.not())

  FelisVideoGallery.inProgress = true
  FelisVideoGallery.tracker.startSession(
      source,
      VideoGalleryTracker.TrackerOrigin.JwPlayer,
      ""
  )

  FelisVideoGallery.scene = FelisVideoGallery.session.scene
  FelisVideoGallery.session.setScene(Session.Scene.VideoGallery)
}

/*
 * Ends the visit that onEnterJob started and restores the saved scene; it throws
 * IllegalStateException unless a visit is in progress.
 */
package videogallery.core

public fun onExitJob() {
  check(FelisVideoGallery.inProgress)

  FelisVideoGallery.tracker.endSession()
  FelisVideoGallery.session.setScene(requireNotNull(FelisVideoGallery.scene))
  FelisVideoGallery.scene = null
  FelisVideoGallery.inProgress = false
}

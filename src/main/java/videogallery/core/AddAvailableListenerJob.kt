/*
 * Starts watching the gallery's ready state for an activity, and reports through a
 * GalleryReadyObserver built from the gallery's config, factory and scope.
 */
package videogallery.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withCreated
import galleryevents.VideoGalleryListener
import videogallerysetup.GalleryReadyObserver

internal suspend fun FragmentActivity.addAvailableListenerJob(
    owner: LifecycleOwner,
    listener: VideoGalleryListener?
) {
  // withCreated suspends until the lifecycle is at least CREATED, then registers the observer with
  // owner.
  lifecycle.withCreated {
    FelisVideoGallery.config.galleryState.observe(
        owner,
        GalleryReadyObserver(
            this@addAvailableListenerJob,
            FelisVideoGallery.config,
            listener,
            FelisVideoGallery.factory,
            FelisVideoGallery.scope
        )
    )
  }
}

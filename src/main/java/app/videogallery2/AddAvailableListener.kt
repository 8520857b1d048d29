/*
 * Connects a VideoGalleryScreen to config updates. A coroutine in the gallery scope waits until
 * the activity is at least CREATED, then observes the updates with the given owner, so each
 * emitted config reaches the screen.
 */
package app.videogallery2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withCreated
import app.gallery.GalleryRequest
import app.lifecycle.LifecycleOwner
import app.video3.VideoGalleryScreen
import kotlinx.coroutines.launch

fun addAvailableListener(
    activity: FragmentActivity,
    owner: LifecycleOwner,
    requirements: GalleryRequest,
) {
    FelisVideoGallery.scope.launch {
        // Registers the observer once the activity has reached the CREATED state.
        activity.lifecycle.withCreated {
            FelisVideoGallery.component.config.updates().observe(owner, VideoGalleryScreen(activity, FelisVideoGallery.component.config, requirements, FelisVideoGallery.component.galleryFactory(), FelisVideoGallery.scope))
        }
    }
}

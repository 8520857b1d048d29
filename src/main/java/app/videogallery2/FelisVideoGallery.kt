/*
 * Entry point for the video gallery: it lazily builds the app component and uses it to open
 * galleries and to track entering and leaving. onEnter and onExit share the entered flag and the
 * saved scene, so calls must alternate, starting with onEnter. Each public call runs as a
 * coroutine in the component's scope.
 */
package app.videogallery2

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.launch
import unnamed.GalleryUtils

object FelisVideoGallery {

    val component by lazy { appComponent() }
    val scope
        get() = component.scope()
    @JvmStatic
    val tracker: VideoGalleryTracker
        get() = component.tracker()

    private var entered: Boolean = false
    private var savedScene: Session.Scene? = null

    @JvmStatic
    fun open(
        activity: FragmentActivity,
        gallerySource: String? = null,
        cornersPlacement: String? = null,
        onFail: () -> Unit = {},
        onExit: (platformData: String) -> Unit = {},
    ) {
        scope.launch {
            // For example, a blank source "  " falls back to the tracking config id; if that is
            // also null, onFail runs and no gallery is created.
            val id = gallerySource?.takeIf(String::isNotBlank) ?: component.config.trackingConfig()?.id
            val gallery = id?.let { component.galleryFactory().create(activity, it) }
            if (id != null && gallery != null) gallery.open(id, cornersPlacement) { onExit(it) } else onFail()
        }
    }

    fun onEnter(source: String) {
        scope.launch {
            check(GalleryUtils.isIapOrCinema(source)) { "Unsupported video gallery enter source='$source'" }
            // A second onEnter without an onExit in between fails here, before anything is
            // tracked.
            check(!entered) { "Check failed." }
            entered = true
            tracker.trackEnter(source, VideoGalleryTracker.PlayerType.JwPlayer, "")
            // The scene that was active before entering is kept so onExit can restore it.
            savedScene = component.session().currentScene()
            component.session().setScene(Session.Scene.VideoGallery)
        }
    }

    fun onExit() {
        scope.launch {
            check(entered) { "Check failed." }
            tracker.trackExit()
            component.session().setScene(requireNotNull(savedScene))
            savedScene = null
            entered = false
        }
    }
}

package videogallery.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.videogallery4.VideoGalleryDependencies
import galleryevents.VideoGalleryListener
import videogallerysetup.VideoGalleryFactory

object FelisVideoGallery {

  /**
   * Dependencies are created on first access of any property below, not when the object loads.
   */
  @JvmField
  internal val holder: Lazy<VideoGalleryDependencies> = lazy {
      VideoGalleryDependencies.create()
  }
  val dependencies: VideoGalleryDependencies
    get() = holder.value

  internal var inProgress: Boolean = false
  internal var scene: Session.Scene? = null

  internal val config: Config
    get() = holder.value.config

  internal val factory: VideoGalleryFactory
    get() = holder.value.factory

  internal val scope: CoroutineScope
    get() = holder.value.scope

  internal val session: Session
    get() = holder.value.session

  internal val tracker
    get() = holder.value.tracker

  @JvmStatic
  fun open(
    activity: FragmentActivity,
    galleryId: String? = null,
    source: String? = null,
    onFail: () -> Unit = {},
    onExit: (String) -> Unit = {}
  ) {
    // Runs in the gallery scope, so open returns before the gallery is created.
    scope.launch {
      // a blank id falls back to the gallery id from the config
      val finalGalleryId = galleryId.takeUnless(String?::isNullOrBlank)
          ?: config.galleryInfo()?.galleryId

      if (finalGalleryId != null) {
        val gallery = factory.createGallery(activity, finalGalleryId)
        // onFail runs when no gallery is created or open yields null. onExit receives the string
        // passed back by the gallery.
        gallery?.open(finalGalleryId, source) { onExit(it.orEmpty()) } ?: onFail()
      } else {
        onFail()
      }
    }
  }

  /** The engine entered the gallery from [source] ("iap" or "cinema"). */
  fun trackEnter(source: String) = onEnterJob(source)

  /** The engine left the gallery it entered. */
  fun trackExit() = onExitJob()

  /** Tells [listener] whether the gallery can be opened, now and on each config change. */
  suspend fun observeReadiness(activity: FragmentActivity, owner: LifecycleOwner, listener: VideoGalleryListener?) =
      activity.addAvailableListenerJob(owner, listener)
}

package videogallerysetup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import configmodel.SessionSettings
import galleryevents.VideoGalleryListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Follows the config's video gallery section: on each change the listener is told whether a
 * gallery can handle the configured gallery id in this activity.
 */
class GalleryReadyObserver(
    private val activity: FragmentActivity,
    private val config: Config,
    private val listener: VideoGalleryListener?,
    private val factory: VideoGalleryFactory,
    private val scope: CoroutineScope
) : Observer<SessionSettings> {

    override fun onChanged(value: SessionSettings) {
        scope.launch {
            val galleryId = value.galleryId
            listener?.onReadyChanged(galleryId != null && factory.createGallery(activity, galleryId) != null)
        }
    }
}

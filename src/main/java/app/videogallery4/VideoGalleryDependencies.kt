/*
 * Declares the services the video gallery needs and builds them from the app component. create
 * builds a repository over the "FelisVideoGalleryCore" preferences, which
 * SharedPreferencesProvider also opens. It gives that repository to a new tracker and then hands
 * the same tracker and the session to the factory. Each create call makes a fresh repository,
 * tracker and factory, while the other values come from the app component.
 */
package app.videogallery4

import android.content.Context
import app.AppComponent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl
import engine.Analytics
import kotlinx.coroutines.CoroutineScope
import videogallerysetup.VideoGalleryFactory

interface VideoGalleryDependencies {
    val config: Config
    val analytics: Analytics
    val tracker: VideoGalleryTracker
    val session: Session
    val factory: VideoGalleryFactory
    val scope: CoroutineScope

    companion object {
        /** Takes the services from the app graph; the tracker keeps its state in "FelisVideoGalleryCore". */
        fun create(): VideoGalleryDependencies {
            val app = AppComponent.get()
            // The main scope is shared by the tracker and the exposed scope property, so the
            // tracker's work follows that scope's lifetime.
            val scope = app.mainScope()
            val repository = VideoGalleryRepository(
                app.context.getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE), app.getJsonParser()
            )
            val tracker = VideoGalleryTrackerImpl(app.getDataStore(), app.getJsonParser(), repository, scope)
            return object : VideoGalleryDependencies {
                override val config = app.getConfig()
                override val analytics = app.getDataStore()
                override val tracker: VideoGalleryTracker = tracker
                override val session = app.getSession()
                override val factory = VideoGalleryFactory(tracker, session)
                override val scope = scope
            }
        }
    }
}

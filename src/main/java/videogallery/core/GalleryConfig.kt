package videogallery.core

import androidx.lifecycle.LiveData
import com.ixtenix.felis.core.config.Config
import configmodel.SessionSettings

/** The remote config's video gallery section. */
internal suspend fun Config.galleryInfo(): SessionSettings? = getSessionSettings()

/** The video gallery section as it changes with each config update. */
internal val Config.galleryState: LiveData<SessionSettings>
    get() = liveData { it.getSessionSettings() }

/*
 * Installs a Picasso singleton that uses NoOpPicassoCache as its memory cache; the initialized
 * flag skips any later call.
 */
package app.imageloader

import android.content.Context

import app.ads.EnvironmentInfo
import app.init.LoggerHolder
import app.videogallery3.VideoGalleryMarkers

import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.squareup.picasso.Picasso

object PicassoInitializer {

    private var initialized = false

    fun initPicasso(context: Context, environmentInfo: EnvironmentInfo) {
        if (initialized) return

        val picasso: Picasso = Picasso.Builder(context.applicationContext)
            .memoryCache(NoOpPicassoCache())
            .build()
        try {
            // Picasso throws IllegalStateException when a singleton is already set. The error is
            // reported and logged, then rethrown in non-release builds and swallowed in release
            // builds, where the flag is still set.
            Picasso.setSingletonInstance(picasso)
        } catch (e: IllegalStateException) {
            FelisErrorReporting.reportNonFatalError(e)
            LoggerHolder.getLogger().warn(
                VideoGalleryMarkers.videoGalleryMarker,
                "Picasso image loader already initialized"
            )
            if (environmentInfo.buildType != AppBuildType.RELEASE) {
                throw e
            }
        }
        initialized = true
    }
}

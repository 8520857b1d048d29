/*
 * Installs one app-wide Picasso instance with an LRU memory cache, and the initialized flag makes
 * repeated calls return early.
 */
package app.image

import android.content.Context
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import app.ads.EnvironmentInfo

object PicassoInitializer {
    var initialized = false

    fun initialize(
        context: Context,
        environmentInfo: EnvironmentInfo,
    ) {
        if (initialized) {
            return
        }

        // The builder and the cache both take the application context, so the singleton does not
        // hold on to an Activity.
        val picasso = Picasso.Builder(context.getApplicationContext())
            .memoryCache(LruCache(context.getApplicationContext()))
            .build()

        try {
            // Throws IllegalStateException when a singleton is already installed; the error is
            // then reported as non-fatal.
            Picasso.setSingletonInstance(picasso)
        } catch (e: IllegalStateException) {
            FelisErrorReporting.reportNonFatalError(e)

            // Only release builds tolerate an already installed singleton
            if (environmentInfo.getBuildType() !== AppBuildType.RELEASE) {
                throw e
            }
        }

        // Set even when a release build swallowed the exception, so every later call returns
        // early.
        initialized = true
    }
}

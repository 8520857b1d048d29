/*
 * Defines a callback that receives a post-loading progress function and an optional deferred task.
 */
package lornetia

import app.config.DeferredTask
import app.loadingscreen.PostLoadingProgressFunction

interface SplashAdEventListener {
    fun onEvent(progressFunction: PostLoadingProgressFunction, deferredTask: DeferredTask?)
}

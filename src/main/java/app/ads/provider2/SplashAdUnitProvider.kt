/*
 * Builds a SplashAdUnit from a loader and a SplashDisplayController; the controller's provider is
 * untyped, so the cast throws ClassCastException if another type is bound.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import splash.SplashDisplayController
import splashunit.SplashAdUnit

class SplashAdUnitProvider(
    val selectorControllerProvider: inject.Provider2<ActivityAwareLoader>,
    val displayControllerProvider: ContextProvider
) : Provider2 {
    override fun get(): SplashAdUnit =
        SplashAdUnit(selectorControllerProvider.get(),
                displayControllerProvider.get() as SplashDisplayController)
}

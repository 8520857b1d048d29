/*
 * Pairs an activity-aware loader with a native ad display controller in a new
 * NativeAdSelectorController per call. The display side comes from an untyped provider and is
 * cast, which throws ClassCastException on a mismatch.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import hotsplash.NativeAdDisplayController
import splashselection.NativeAdSelectorController
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2

class NativeDisplayProvider(
    val selectorController: inject.Provider2<ActivityAwareLoader>,
    val displayController: ContextProvider,
) : Provider2 {
    override fun get(): Any {
        val selector = selectorController.get()
        val display = displayController.get() as NativeAdDisplayController
        return NativeAdSelectorController(selector, display)
    }
}

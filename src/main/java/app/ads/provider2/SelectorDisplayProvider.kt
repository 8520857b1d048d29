/*
 * Combines an activity-aware loader and a banner display controller into a new
 * SelectorDisplayController on every call. Both come from typed providers, and the loader is
 * passed first.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.banner.BannerDisplayController
import app.activity.injection.Provider2
import bannerunit.SelectorDisplayController

class SelectorDisplayProvider(
    val selectorController: inject.Provider2<ActivityAwareLoader>,
    val displayController: inject.Provider2<BannerDisplayController>,
) : Provider2 {
    override fun get(): Any {
        val selector = selectorController.get()
        val controller = displayController.get()
        return SelectorDisplayController(selector, controller)
    }
}

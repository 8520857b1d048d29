/*
 * On each call, fetches a loader and a banner display controller from typed providers and hands
 * them, loader first, to a newly built SelectorDisplayController.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.banner.BannerDisplayController
import app.activity.injection.Provider2
import bannerunit.SelectorDisplayController

class SelectorDisplayProviderCopy(
    val selectorController: inject.Provider2<ActivityAwareLoader>,
    val displayController: inject.Provider2<BannerDisplayController>,
) : Provider2 {
    override fun get(): Any {
        val selector = selectorController.get()
        val display = displayController.get()
        return SelectorDisplayController(selector, display)
    }
}

package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.dispatch2.AdShowHandler
import app.activity.injection.Provider2
import news.ads.ZenmeViaAdUnit

class SelectorNativeProvider(
    val selectorController: inject.Provider2<ActivityAwareLoader>,
    val displayController: inject.Provider2<AdShowHandler>,
) : Provider2 {
    /**
     * Returns a new ZenmeViaAdUnit per call, passing the loader before the show handler.
     */
    override fun get(): Any {
        val selector = selectorController.get()
        val controller = displayController.get()
        return ZenmeViaAdUnit(selector, controller)
    }
}

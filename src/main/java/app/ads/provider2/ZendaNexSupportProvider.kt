/*
 * Each get returns a fresh BannerRefreshController built on the AdUnitStorage that the injected
 * provider returns then.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import app.banner.BannerRefreshController
import app.activity.injection.Provider2

class ZendaNexSupportProvider(
    val storageControllerProvider: inject.Provider2<AdUnitStorage>
) :
    Provider2 {
    override fun get(): BannerRefreshController =
        BannerRefreshController(storageControllerProvider.get())
}

package io

import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.billing.api.Billing
import javax.inject.Provider

/** The gallery component's factory of banner controllers: each get() builds a new one. */
internal class BannerControllerFactory(
    private val bannerProvider: Provider<Banner>,
    private val billingProvider: Provider<out Billing>,
) : Provider<BannerController> {
    override fun get(): BannerController = BannerController(bannerProvider.get(), billingProvider.get())
}

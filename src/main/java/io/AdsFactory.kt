package io

import com.ixtenix.felis.billing.api.BillingRegistry
import javax.inject.Provider

/** Hands the gallery repository the app's billing facade, which tells ad-free users apart. */
internal class AdsFactory : Provider<BillingHolder> {
    override fun get(): BillingHolder = BillingHolder(BillingRegistry)
}

package io

import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.billing.api.Billing
import javax.inject.Provider

/** The gallery component's factory of MREC controllers: each get() builds a new one. */
internal class MrecControllerFactory(
    private val mrecProvider: Provider<MediumRectangle>,
    private val billingProvider: Provider<out Billing>,
) : Provider<MrecController> {
    override fun get(): MrecController = MrecController(mrecProvider.get(), billingProvider.get())
}

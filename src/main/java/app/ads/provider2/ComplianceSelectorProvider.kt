/*
 * Assembles a new RewardedAdUnit per call from a rewarded selector controller, a show handler, a
 * compliance object and app services, passed positionally in that order.
 */
package app.ads.provider2

import app.rewarded.RewardedAdSelectorController
import app.rewarded.RewardedAdUnit
import app.dispatch2.AdShowHandler
import com.ixtenix.compliance.api.Compliance
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices

class ComplianceSelectorProvider(
    val selectorController: inject.Provider2<RewardedAdSelectorController>,
    val displayController: ContextProvider,
    val compliance: ComplianceSource,
    val appServices: inject.Provider2<AppServices>,
) : Provider2 {

    override fun get(): Any {
        val selector = selectorController.get()
        // This cast and the compliance cast below throw ClassCastException if their untyped
        // providers return other types.
        val display = displayController.get() as AdShowHandler
        val comp = compliance.get() as Compliance
        val services = appServices.get()
        return RewardedAdUnit(selector, display, comp, services)
    }
}

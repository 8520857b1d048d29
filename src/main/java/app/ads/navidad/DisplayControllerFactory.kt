package app.ads.navidad

import ads.results.AdUnitResultStore
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategyProvider
import kotlin.jvm.internal.Intrinsics

internal object DisplayControllerFactory {
    // Checks the first store against the given parameter name, then wraps the second one
    @JvmStatic
    fun createDisplayController(
        resultStore: AdUnitResultStore?,
        adResultCache: String,
        zendaNexController: AdUnitResultStore
    ): AdDisplayStrategyProvider {
        // Throws when resultStore is null. adResultCache is used only as the parameter name in
        // that exception's message.
        Intrinsics.checkNotNullParameter(resultStore, adResultCache)
        return AdDisplayStrategyProvider(zendaNexController)
    }
}

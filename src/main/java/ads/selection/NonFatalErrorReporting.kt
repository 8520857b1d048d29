package ads.selection

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import presentation.AppServices

/**
 * Reports [throwable] as a non-fatal error when the inventory config enables it.
 */
suspend fun reportNonFatalErrorIfEnabled(appServices: AppServices, throwable: Throwable) {
    val config = appServices.inventoryConfigProvider.getInventoryConfig()
    // A missing config or unset flag counts as disabled, so nothing is reported.
    if (config?.navidad?.reportNonFatalErrors ?: false) {
        FelisErrorReporting.reportNonFatalError(throwable)
    }
}

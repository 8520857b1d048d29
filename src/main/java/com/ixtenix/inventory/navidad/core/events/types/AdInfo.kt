package com.ixtenix.inventory.navidad.core.events.types

import ad.adapters.BaseAdAdapter
import ads.execution.waitFor
import ads.types.AdType
import app.ads.overlay.AppServices
import kotlinx.coroutines.launch

@JvmField public val supportedFormats: List<AdType> = listOf(AdType.BANNER, AdType.MREC, AdType.NATIVE)

/**
 * Launches in the app services scope, waits until the adapter is ready and then dispatches it.
 */
public fun dispatchWithWait(appServices: AppServices, adAdapter: BaseAdAdapter) {
    // Returns immediately; dispatch happens later on this scope's coroutine, so callers cannot
    // assume the adapter was dispatched on return.
    appServices.complianceService.scope.launch {
        waitFor(block = { adAdapter.isReady() }) {
            appServices.eventBus.dispatch(adAdapter)
        }
    }
}

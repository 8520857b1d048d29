package io

import ads.model.AdType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Device

/**
 * What a selection round asks for: the placement, the ad type and the bidders' time limit, and for
 * the loading rules (selection.AbstractAdLoader.filterAdapters) the round's number, the device's
 * connection and the selection flow it belongs to. The loading rules and the auction record read it.
 */
class AdRequestInfo @JvmOverloads constructor(
    val placementId: String?,
    val adType: AdType?,
    val timeoutSettings: TimeoutSettings,
    /** Set on the copy a tracker makes once a lost connection was reported for this request. */
    @JvmField val blocked: Boolean = false,
    /** The round of the selection, from 0 (ads.loading.rules.MinimumCountRule). */
    @JvmField val count: Int = 0,
    /** The device and its connection type (ads.loading.rules.ConnectivityRule). */
    @JvmField val connectivity: Device? = null,
    /** The selection flow this request belongs to. */
    @JvmField val context: AdRequestContext? = null,
) {
    class TimeoutSettings(val bidderTimeout: Long)
}

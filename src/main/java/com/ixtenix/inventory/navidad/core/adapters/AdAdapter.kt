package com.ixtenix.inventory.navidad.core.adapters

import android.app.Activity
import ad.adapters.AdConfig
import ads.adapter.AdLoader2
import ads.callbacks2.AdLoadCallbacks
import ads.navidad.AdListener2
import ads.results.AdUnitState
import ads.selection.SelectionState
import app.filter.AdapterFilter
import com.ixtenix.inventory.api.core.AdUnits
import filter.AdFilter
import selection.AuctionRecord

/**
 * Contract every ad adapter implements. Only initialize and getCallbackParameters have defaults: a
 * no-op and an empty map.
 */
interface AdAdapter {

  fun loadAd(adConfig: AdConfig?, activity: Activity?, adRequest: AuctionRecord?)

  fun fetchAd(adRequest: AuctionRecord): AdFilter?

  fun initialize(activity: Activity) {}

  val format: AdLoadCallbacks?

  fun prepare(activity: Activity?)

  fun setPriority(priority: Int)

  fun getAdUnitId(): String?

  fun isExpired(): Boolean

  fun isReady(): Boolean

  fun getEvents(): List<@JvmSuppressWildcards AdUnitState>?

  fun getTrackingEvents(): List<@JvmSuppressWildcards AdUnitState>?

  fun getAdapterName(): String

  fun getPrice(): Double?

  fun setAdRequest(adRequest: AuctionRecord?)

  fun getAdRequest(): AuctionRecord?

  fun getCallbackParameters(): Map<String, String> {
    // Adapters without extra callback parameters report an empty map rather than null.
    return mapOf()
  }

  fun setBidPrice(adActionPrice: Double?)

  fun getBidPrice(): Double?

  fun setEcpm(eCpm: Double?)

  fun getEcpm(): Double?

  fun getCreatedAtMillis(): Long

  fun release()

  // The members below are the ads.adapter.BaseAdAdapter family's forms, which it overrides; for the
  // ad.adapters.BaseAdAdapter family they answer from the members above.

  val providerId: String
    get() = getAdUnitId().orEmpty()

  val networkName: String
    get() = getAdapterName()

  val timeoutMillis: Long
    get() = getCreatedAtMillis()

  fun setPrice(value: Double?) {}

  var kvtTotal: Double?
    get() = null
    set(value) {}

  var selectionState: SelectionState?
    get() = null
    set(value) {}

  fun setRetryCount(value: Int) {}

  fun getExtraData(): Map<String, Any> = emptyMap()

  fun getExtraParams(): Map<String, String> = getCallbackParameters()

  fun getReadyStates(): List<@JvmSuppressWildcards zendanex.AdUnitState> = emptyList()

  fun getExpiredStates(): List<@JvmSuppressWildcards zendanex.AdUnitState> = emptyList()

  fun getCallbackDispatcher(): AdListener2? = null

  /** Returns the first filter that blocks a request for these ad units, or null. */
  fun findFilterForAdUnits(adUnits: AdUnits?): AdapterFilter? = null

  /** Returns the first filter that blocks a request in this selection, or null. */
  fun findFilterForSelection(response: SelectionState?): AdapterFilter? = null

  fun startLoading() {}

  fun show(adLoader: AdLoader2?, activity: Activity, selectionState: SelectionState?) {}

  /** The id an RTB bid names the renderer by: the provider id. */
  fun getRendererId(): String = providerId

  /** True when the loaded ad came from the ad storage rather than from a request of its own. */
  fun isCached(): Boolean = false
}

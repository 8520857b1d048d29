package com.ixtenix.inventory.navidad.core.adapters

import android.app.Activity
import ads.adapter.AdLoader2
import ads.navidad.AdListener2
import ads.selection.SelectionState
import app.filter.AdapterFilter
import com.ixtenix.inventory.api.core.AdUnits
import zendanex.AdUnitState

/**
 * Contract every ad adapter implements (ads.adapter.BaseAdAdapter holds the shared state): its
 * ids, prices and states, the filters run before a request, loading and showing.
 */
interface AdAdapter {

  fun getProviderId(): String

  fun getNetworkName(): String

  fun getTimeoutMillis(): Long

  fun getPrice(): Double?

  fun setPrice(value: Double?)

  fun getKvtTotal(): Double?

  fun setKvtTotal(value: Double?)

  fun getBidPrice(): Double?

  fun getSelectionState(): SelectionState?

  fun setSelectionState(selectionState: SelectionState?)

  fun setRetryCount(value: Int)

  fun getExtraData(): Map<String, Any>

  fun getExtraParams(): Map<String, String>

  fun isReady(): Boolean

  fun getReadyStates(): List<@JvmSuppressWildcards AdUnitState>

  fun getExpiredStates(): List<@JvmSuppressWildcards AdUnitState>

  fun getCallbackDispatcher(): AdListener2

  fun prepare(activity: Activity)

  /** Returns the first filter that blocks a request for these ad units, or null. */
  fun findFilterForAdUnits(adUnits: AdUnits?): AdapterFilter?

  /** Returns the first filter that blocks a request in this selection, or null. */
  fun findFilterForSelection(response: SelectionState?): AdapterFilter?

  fun startLoading()

  fun show(adLoader: AdLoader2?, activity: Activity, selectionState: SelectionState?)
}

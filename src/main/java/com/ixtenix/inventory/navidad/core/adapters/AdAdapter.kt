package com.ixtenix.inventory.navidad.core.adapters

import android.app.Activity
import ad.adapters.AdConfig
import ads.callbacks2.AdLoadCallbacks
import ads.results.AdUnitState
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

  val format: AdLoadCallbacks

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
}

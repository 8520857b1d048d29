/*
 * Adds banner parts to the shared ad adapter contract: sizes built from a Context, a view from
 * optional format info, and millisecond load-timeout and refresh intervals.
 */
package com.ixtenix.inventory.navidad.ads.banners

import android.content.Context
import android.view.View
import ad.adapters.AdFormatInfo
import ads.size.BannerSize2 as BannerSize
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

interface BannerAdAdapter : AdAdapter {

  fun createBannerSize(context: Context): BannerSize

  fun createBannerLoader(context: Context) : BannerSize

  fun createView(adFormatInfo: AdFormatInfo?): View?

  fun getLoadTimeoutMillis() : Long

  fun getRefreshIntervalMillis() : Long
}

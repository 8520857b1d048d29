/*
 * Extends the Banner contract with a callback-based load for adjustable banners.
 */
package com.ixtenix.felis.ads.banner

interface AdjustableBanner : Banner {
    fun load(onLoad: () -> Unit = {}, onFail: () -> Unit = {})
}

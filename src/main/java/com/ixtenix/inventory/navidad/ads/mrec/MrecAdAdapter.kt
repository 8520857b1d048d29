/*
 * Adds a view built from optional format info, and a destroy call, to the shared ad adapter
 * contract.
 */
package com.ixtenix.inventory.navidad.ads.mrec

import android.view.View
import ad.adapters.AdFormatInfo
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

interface MrecAdAdapter : AdAdapter {
  fun createView(adFormatInfo: AdFormatInfo?): View?

  fun destroy()

}

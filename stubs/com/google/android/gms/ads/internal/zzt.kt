// Stand-in for the Google Mobile Ads internal that hands out the SDK's clock: Play services'
// default (system) clock.
package com.google.android.gms.ads.internal

import com.google.android.gms.common.util.Clock
import com.google.android.gms.common.util.DefaultClock

object zzt {
    @JvmStatic
    fun zzk(): Clock = DefaultClock.getInstance()
}

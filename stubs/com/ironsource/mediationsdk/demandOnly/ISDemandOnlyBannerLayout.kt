// Stand-in for the ironSource ad SDK's demand-only banner view: a plain empty frame; the SDK's own
// destroy step is not stood in for, so a layout stays alive.
package com.ironsource.mediationsdk.demandOnly

import android.content.Context
import android.widget.FrameLayout

class ISDemandOnlyBannerLayout(context: Context) : FrameLayout(context) {
    fun isDestroyed(): Boolean = false
}

/*
 * Lays out an MREC ad container with a label size of 0 by 0 and an ad size of -1 by -1. Both
 * configure methods only cast the adapter. Passing any other AdAdapter type throws
 * ClassCastException.
 */
package ixbevan

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ads.container2.AdContainerLayout
import app.pool.Pair2
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

class MrecLayoutConfigurator(activity: Activity) : AdContainerLayout<AdAdapter>(activity) {
    override fun configureAd(
        adAdapter: AdAdapter,
        internalAdView: RelativeLayout,
    ) {
        val mrecAd = adAdapter as MrecAdAdapter
    }

    override fun getAdLabelSize(): Pair2<Int, Int> = Pair2(0, 0)

    override fun configureAdLabel(
        adAdapter: AdAdapter,
        internalAdView: FrameLayout,
    ) {
        val mrecAd = adAdapter as MrecAdAdapter
    }

    override fun getAdSize(): Pair2<Int, Int> = Pair2(-1, -1)
}

/*
 * Container layout for MREC ads: the ad fills its parent and no label space is reserved. Both
 * configure hooks only check the adapter type.
 */
package app.factory

import ads.container2.AdContainerLayout
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.pool.Pair2
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

class MrecAdViewConfigurator(context: Context?) : AdContainerLayout<AdAdapter>(context) {
    override fun getAdSize(): Pair2<Int, Int> =
        Pair2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun getAdLabelSize(): Pair2<Int, Int> =
        Pair2(0, 0)

    override fun configureAd(adAdapter: AdAdapter, internalAdView: RelativeLayout) {
        (adAdapter as MrecAdAdapter)
    }

    override fun configureAdLabel(adAdapter: AdAdapter, internalAdView: FrameLayout) {
        (adAdapter as MrecAdAdapter)
    }
}

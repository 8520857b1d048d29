package ixbevan

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.util.Pair
import app.layout.AdContainer
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Container for MREC ads that reserves no label space, since adLabelSize is (0, 0).
 */
class MrecLayoutConfigurator(activity: Activity) : AdContainer(activity) {
    override fun configureAd(
        adAdapter: AdAdapter,
        internalAdView: RelativeLayout,
    ) {
        // Throws ClassCastException for any adapter that is not an MrecAdAdapter.
        val mrecAd = adAdapter as MrecAdAdapter
    }

    override val adLabelSize: Pair<Int, Int>
        get() = Pair(0, 0)

    override fun configureAdLabel(
        adAdapter: AdAdapter,
        internalAdView: FrameLayout,
    ) {
        val mrecAd = adAdapter as MrecAdAdapter
    }

    override val adSize: Pair<Int, Int>
        get() = Pair(-1, -1)
}

/*
 * A function object that, when invoked, creates and starts one Mobvista load for the adapter it
 * was given and stores the SDK objects back on that adapter. The kind value picks both the branch
 * and the cast, so a target of the other type makes invoke throw ClassCastException.
 */
package ads.mobvista

import android.app.Activity
import android.widget.FrameLayout
import ad.adapters.BaseAdAdapter
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener

// kind 0 loads an adaptive banner view, any other kind a native ad
class MobvistaLoadAction(
    private val target: BaseAdAdapter,
    private val activity: Activity,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                target as MintegralAdaptiveBanner
                val bannerView = MBBannerView(activity)
                // The view is stored on the adapter before init and load, so the adapter already
                // holds it when loading begins.
                target.bannerView = bannerView
                bannerView.init(target.bannerSize, target.placementData.placement, target.placementData.unitId)
                // Both -1 values are MATCH_PARENT, so the banner fills its parent.
                bannerView.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                val bannerListener = ads.mobvista.MintegralAdaptiveBannerListener()
                bannerView.setBannerAdListener(bannerListener)
                bannerView.load()
            }
            else -> {
                target as MobvistaNativeAdapter
                target.nativeListener = target.NativeAdCallback()
                val mobvistaPlacementData = target.placementData
                val placement = mobvistaPlacementData.placement
                val mobvistaPlacementData2 = target.placementData
                val unitId = mobvistaPlacementData2.unitId
                val inlineNativeListener = target.nativeListener
                val props = MBNativeHandler.getNativeProperties(placement, unitId)
                // The handler gets the application context, not the activity, and it is stored on
                // the adapter only after load() has been called.
                val handler = MBNativeHandler(props, activity.applicationContext)
                handler.addTemplate(NativeListener.Template(2, 1))
                handler.setAdListener(inlineNativeListener)
                handler.load()
                target.nativeHandler = handler
            }
        }
    }
}

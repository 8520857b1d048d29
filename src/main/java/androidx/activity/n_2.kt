/*
 * Runnable with a target c and case number b, like l_2 but for a different set of actions. run
 * picks the action by b and casts c to the type that case expects. Most cases forward c to one
 * method of that type; a few update state inline.
 */
package androidx.activity

import androidx.media3.exoplayer.video.VideoSink
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.applovin.impl.c2_2
import com.applovin.impl.e3_2
import com.applovin.impl.t1_2
import com.applovin.impl.z4_2
import com.inmobi.media.K1
import com.inmobi.media.S5
import com.inmobi.media.X5
import com.inmobi.media.t7_2
import com.inmobi.media.w4_2
import com.ironsource.bw_2
import com.ironsource.dn_2
import com.ironsource.hm_2
import com.ironsource.kw_2
import com.ironsource.ul_2
import com.ironsource.x5_2
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper
import com.ixtenix.engine.compliance.ComplianceBindingImpl
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate
import com.unity3d.ironsourceads.banner.BannerAdLoader
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.ysocorp.ysonetwork.YNAdsDisplay
import consent.ConsentManager
import holders.ActivityHolder
import io.bidmachine.media3.exoplayer.dash.DashMediaSource
import tracking.SingularInstance

// Runs one of several actions on c, chosen by b.
class n_2(@JvmField val c: Any, @JvmField val b: Int) : Runnable {
  override fun run() {
    // Each case casts c first, so a target of the wrong type for its number throws
    // ClassCastException before anything runs.
    when (b) {
      0 -> o_2.a(c as o_2)
      1 -> (c as VideoSink.Listener).onFrameDropped()
      2 -> {
        val complianceBindingImpl = c as ComplianceBindingImpl
        // Hands the binding's data to the shared ConsentManager under the "all" label.
        ConsentManager.getInstance().update(complianceBindingImpl.data, "all")
      }
      3 -> DTBAdMRAIDInterstitialController.k(c as DTBAdMRAIDInterstitialController)
      4 -> com.applovin.impl.adview.a_2.u(c as com.applovin.impl.adview.a_2)
      5 -> c2_2.c(c as c2_2)
      6 -> (c as e3_2).notifyDataSetChanged()
      7 -> com.applovin.impl.sdk.d_2.b(c as com.applovin.impl.sdk.d_2)
      8 -> t1_2.z(c as t1_2)
      9 -> z4_2.e(c as z4_2)
      10 -> bw_2.h(c as bw_2)
      11 -> hm_2.q(c as hm_2)
      12 -> kw_2.e(c as kw_2)
      13 -> ul_2.b(c as ul_2)
      14 -> x5_2.H(c as x5_2)
      15 -> HtmlViewWrapper.b(c as HtmlViewWrapper)
      16 -> BannerViewModel.k(c as BannerViewModel)
      17 -> ExpirationBasedDnsResourceCache.a(c as ExpirationBasedDnsResourceCache)
      18 -> InterstitialAdBaseDelegate.l(c as InterstitialAdBaseDelegate)
      19 -> BiddingBaseManager.c(c as BiddingBaseManager)
      // Here c is a String, not an object, and goes straight to the static call.
      20 -> YNAdsDisplay.c(c as String)
      21 -> BannerAdLoader.b(c as dn_2)
      22 -> (c as DashMediaSource).w()
      23 -> {
        // The start animation begins first, and delayedRunnable is posted to run 2000 ms later on
        // the holder itself.
        val activityHolder = c as ActivityHolder
        activityHolder.startAnimator.start()
        activityHolder.postDelayed(activityHolder.delayedRunnable, 2000)
      }
      24 -> K1.g(c as K1)
      25 -> S5.A(c as S5)
      26 -> X5.b(c as X5)
      27 -> t7_2.b(c as t7_2)
      28 -> w4_2.a(c as w4_2)
      else -> {
        // Any b not listed above, negative values included, ends here and must hold a
        // SingularInstance.
        val singularInstance = c as SingularInstance
        singularInstance.flush()
      }
    }
  }
}

package ads.admob

import app.ads.AdImpressionMapper
import app.rtb.RtbBidContext
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import app.mobvista.MobvistaRewardedAdapter

/**
 * Kind 0 wires a banner AdView, and any other kind wires a Mobvista rewarded handler.
 */
class SwitchCallback(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { // AdmobBannerAd
                val adView = p1 as AdView
                val ad = owner as AdmobBannerAd
                // The listener is attached before loadAd, so callbacks from this load reach it.
                adView.adListener = ad.weakAdListener.value as AdmobBannerAd.WeakAdListener
                adView.loadAd(payload as AdRequest)
                // The paid-event listener is registered after loadAd is issued.
                // Its value reaches the listener as the impression's extras (the group that held
                // this listener is not in the tree).
                adView.setOnPaidEventListener { adValue ->
                    ad.listener?.setExtras(AdImpressionMapper.buildImpressionMap(adValue, adView.responseInfo))
                }
                ad.adView = adView
            }

            else -> { // RTB MobvistaRewardedAdapter
                val rewardVideoHandler = p1 as MBBidRewardVideoHandler
                // Only the first bid is used. An empty bid list leaves bidPrice null.
                val bid = (payload as RtbBidContext).seatBid.bid.firstOrNull()
                val bidPrice = bid?.price

                (owner as MobvistaRewardedAdapter).apply {
                    setBidPrice(bidPrice)
                    this.rewardVideoHandler = rewardVideoHandler
                    // The handler and price are stored before handleLoaded runs. The reward
                    // listener is attached afterwards.
                    handleLoaded()
                    rewardVideoHandler.setRewardVideoListener(rewardListener)
                }
            }
        }
    }
}

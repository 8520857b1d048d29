/*
 * Adapts one object to six callback interfaces, casting the stored values first and second for
 * each call. tag chooses the branch in accept, get, invoke and onPaidEvent, while attachListener
 * ignores it. The branches hand VAST parse results to a parser, chain two consumers, send a banner
 * request, build BidMachine values, report analytics events, or turn a paid ad value into
 * impression data for an interstitial or rewarded adapter.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.c0_2
import androidx.media3.common.d0_2

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.fi.NonNullConsumerUtils
import com.smaato.sdk.video.vast.model.Verification
import com.smaato.sdk.video.vast.parser.IconClicksParser
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.parser.VerificationParser

import io.bidmachine.ApiRequest
import io.bidmachine.BidMachineAd

import java.net.URLConnection

import mediation.MintegralLoader
import mediation.BannerService

import ads.admob.RewardedAdAdapter2
import callbacks.CallbackList
import events.ListenerRegistry
import functions.Supplier2
import ads.adapters.S2SInterstitialAdapter
import app.ads.AdImpressionMapper
import transport.RequestClient
import transport.RequestSession

class SwitchingListener(@JvmField val tag: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    ListenerRegistry.Event, OnPaidEventListener, ListenerSet.Event<Any>, CallbackList.Action, Supplier2, NonNullConsumer<Any> {
    /**
     * Tag 9 forwards o uncast, together with both stored consumers, to NonNullConsumerUtils.a. Tag
     * 10 goes to IconClicksParser.d and any other tag to VerificationParser.f, both with o cast to
     * ParseResult.
     */
    override fun accept(o: Any?) {
        if (tag != 9) {
            if (tag != 10) {
                val result = (o as ParseResult<*>)
                VerificationParser.f(first as Verification.Builder, second as List<*>, result)
            } else {
                val result = o as ParseResult<*>
                IconClicksParser.d(
                    (first as List<*>), (second as List<*>), result)
            }
        } else {
            NonNullConsumerUtils.a(first as NonNullConsumer<*>, second as NonNullConsumer<*>, o)
        }

    }

    override fun attachListener(target: Any?, loader: MintegralLoader) {
        // target is the request client. The callback pairs the loader with the session's handler
        // before the banner service request is sent.
        val client = target as RequestClient
        val callback = RequestClient.Callback(loader, (first as RequestSession).handler)
        client.send(second as BannerService, callback)


    }

    override fun get(): Any? {
        // Tag 6 passes the throwable and connection to ApiRequest.a; any other tag calls
        // BidMachineAd.a with the ad and string.
        if (tag != 6) {
            return BidMachineAd.a(first as BidMachineAd, second as String)
        } else {
            return ApiRequest.a(first as Throwable, second as URLConnection)

        }


    }

    public override fun invoke(o: Any?) {
        // Tag 0 goes to DefaultAnalyticsCollector.E and tag 1 to DefaultAnalyticsCollector.B. Tag
        // 3 goes to onPlayerErrorChanged, and every other tag, 2 included, goes to onMetadata.
        if (tag != 0) {
            if (tag != 1) {
                if (tag != 3) {
                    (o as com.google.android.exoplayer2.analytics.AnalyticsListener).onMetadata(
                        first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
                        second as Metadata
                    )
                } else {
                    (o as com.google.android.exoplayer2.analytics.AnalyticsListener).onPlayerErrorChanged(
                        first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
                        second as PlaybackException
                    )
                }

            } else {
                DefaultAnalyticsCollector.B(
                    first as AnalyticsListener.EventTime,
                    second as c0_2,
                    (o as AnalyticsListener)
                )
            }
        } else {
            DefaultAnalyticsCollector.E(
                first as AnalyticsListener.EventTime,
                second as d0_2,
                (o as AnalyticsListener)
            )
        }

    }

    override fun onPaidEvent(adValue: AdValue) {
        // Tag 2 serves the rewarded adapter and every other tag the interstitial one. In both
        // cases the impression map comes from the paid value and that ad's response info, and
        // nothing is recorded when the adapter's listener is null.
        if (tag != 2) {
            val interstitialAdapter = first as S2SInterstitialAdapter
            interstitialAdapter.listener?.impressionData = AdImpressionMapper.buildImpressionMap(
                adValue,
                (second as InterstitialAd).responseInfo
            )

        } else {
            val rewardedAdapter = first as RewardedAdAdapter2
            rewardedAdapter.listener?.reportRevenue(
                AdImpressionMapper.buildImpressionMap(
                    adValue,
                    (second as RewardedAd).responseInfo
                )
            )

        }

    }
}

/*
 * Adapts two captured values to callbacks for HLS ad loading, VAST ad parsing, event upload
 * bookkeeping, analytics, app-open ad revenue and AppLovin start-up. accept and invoke choose
 * their target by kind; the other overrides always use first and second the same way. Casts are
 * unchecked, so each instance must be built with the values its interface expects.
 */
package androidx.media3.exoplayer.analytics

import android.content.Context

import androidx.media3.common.b_2
import androidx.media3.common.h0_2
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import adloaders.AppOpenAdLoader
import adrevenue.PaidEventConverter

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Ad
import com.smaato.sdk.video.vast.parser.AdParser
import com.smaato.sdk.video.vast.parser.ParseResult

import mediautil.ItemConsumer
import mediautil.ListenerGroup

/** Shared callback whose behaviour is selected by [kind]; [first] and [second] are the captured values. */
class SwitchCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) :
    ListenerGroup.ListenerEvent<Any?>,
    ItemConsumer<Any?>,
    OnPaidEventListener,
    SynchronizationGuard.CriticalSection<Any?>,
    AppLovinSdk.SdkInitializationListener,
    NonNullConsumer<Any?> {
    override fun accept(it: Any?) {
        // Kind 2 notifies an HLS ads loader listener about the captured media source; every other
        // kind parses into the captured Ad builder.
        when (kind) {
            2 -> {
                it as HlsInterstitialsAdsLoader.Listener
                HlsInterstitialsAdsLoader.b(first as AdsMediaSource, second as b_2, it)
            }

            else -> {
                it as ParseResult<*>
                AdParser.a(first as Ad.Builder, second as List<*>, it)
            }
        }
    }

    /**
     * Runs inside the synchronization guard, recording the captured events as uploaded; the null
     * return only satisfies the critical section's result type.
     */
    override fun execute(): Any? {
        (first as Uploader).eventStore.recordSuccess(second as Iterable<*>)
        return null
    }

    override fun invoke(it: Any?) {
        val listener = it as AnalyticsListener
        // Kind 0 passes an h0_2 payload; every other kind treats second as an Exception.
        when (kind) {
            0 -> {
                DefaultAnalyticsCollector.S(
                    first as AnalyticsListener.EventTime, second as h0_2, listener,
                )
            }

            else -> {
                DefaultAnalyticsCollector.e0(first as AnalyticsListener.EventTime, second as Exception, listener)
            }
        }
    }

    override fun onPaidEvent(it: AdValue) {
        // With no app-open listener set the event is dropped; otherwise the value is converted
        // with the captured ad's response info.
        val delegate = (first as AppOpenAdLoader).appOpenListener ?: return
        val paidInfo = PaidEventConverter.convert(it, (second as AppOpenAd).responseInfo)
        delegate.onPaidEvent(paidInfo)
    }

    /**
     * The configuration is not used: once initialization completes, the SDK instance for the
     * captured context is looked up and handed to the captured function.
     */
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        val applovinSdkInstance = AppLovinSdk.getInstance(second as Context)
        (first as (AppLovinSdk) -> Unit).invoke(applovinSdkInstance)
    }
}

/*
 * Runs one of many deferred actions on target, chosen by mode: modes 0 to 24 each cast target to
 * their own type, and any other mode moves a StateMachine to 2. Most modes forward to a single SDK
 * or presenter call. The longer branches fire a blocking HTTP GET (16), load emoji font metadata
 * and report the outcome under a lock (19), extract a banner's estimated price and response info
 * and deliver it (23), and assemble a DAI stream controller from the bridge's parts (24). A target
 * that doesn't match its mode fails with ClassCastException when run.
 */
package androidx.media3.exoplayer.analytics

import android.os.Trace
import android.text.TextUtils

import androidx.core.graphics.o_2

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.p1_2
import com.applovin.impl.y3_2
import com.applovin.impl.z7_2
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.inmobi.media.Ca
import com.inmobi.media.d8_2
import com.ironsource.cw_2
import com.smaato.sdk.core.dnsbasedresource.VersionBasedDnsResourceCache
import com.smaato.sdk.core.locationaware.LocationAwareLgpdImpl
import com.smaato.sdk.interstitial.view.InterstitialAdActivity
import com.smaato.sdk.video.vast.vastplayer.`VastVideoPlayerPresenter$b`
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState

import io.bidmachine.UserAgentManager

import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Objects

import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

import adevents.AdEvent
import app.adrequest.AdRequests
import adrequest.BannerLoader
import app.banner.BannerAdController
import dai.DaiController
import ima.dai.DaiJsBridge
import ima.dai.DaiStreamPlayer
import dai.StreamOptions
import dispatch.DeferredCall
import emojidata.EmojiMetadata
import emojidata.MetadataReader
import httputil.HttpUtils
import logging.Logger
import media.LoadingPeriod
import app.player.control.PlayerPresenter
import sdk.SdkHolder
import state.StateMachine
import app.report.TaskRunnable
import waterfall.BidResponse
import web.AdWebView

class SwitchingRunnable(@JvmField val target: Any?, @JvmField val mode: Int) : Runnable {
    override fun run() {
        // Only mode 23 assigns this; it stays null when no price data is found.
        var priceResult: BidResponse? = null
        when (mode) {
            0 -> DefaultAnalyticsCollector.R(target as DefaultAnalyticsCollector)
            1 -> {
                val call = target as DeferredCall
                call.receiver.deliver(call.payload, call.options)
            }
            2 -> {
                val saManagedAdActivity = target as SAManagedAdActivity
                saManagedAdActivity.b?.onEvent(
                    saManagedAdActivity.r(),
                    AdEvent.adPlaying
                )
            }
            // Modes 3 to 15 each make one call on target or with it as the argument, with no state
            // check first.
            3 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            4 -> p1_2.e(target as p1_2)
            5 -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            6 -> y3_2.u(target as y3_2)
            7 -> z7_2.e(target as com.applovin.impl.sdk.j_2)
            8 -> cw_2.h(target as cw_2)
            9 -> VersionBasedDnsResourceCache.b(target as VersionBasedDnsResourceCache)
            10 -> (target as LocationAwareLgpdImpl).checkConsentCountry()
            11 -> (target as InterstitialAdActivity).finish()

            12 -> LoadModuleDecoratorTimeout.a(target as LoadOperationState)
            13 -> Ca.a(target as Ca)

            14 -> com.inmobi.media.a1_2.a(target as com.inmobi.media.a1_2)
            15 -> d8_2.b(target as WeakReference<*>)

            16 -> {
                // target is the URL string. The request runs on whichever thread runs this, and
                // its body is never read; only the response code is logged.
                val str = target as String
                var connection: HttpURLConnection? = null
                try {
                    Logger.debug(
                        "Connection to URL: %s",
                        str
                    )
                    val opened = URL(str).openConnection()

                    connection = opened as HttpURLConnection
                    connection.setInstanceFollowRedirects(true)
                    // These bound the connect phase and the wait for the response.
                    connection.setConnectTimeout(5000)
                    connection.setReadTimeout(5000)
                    // Asks the server not to keep the connection open, matching the disconnect in
                    // finally.
                    connection.setRequestProperty("Connection", "close")
                    connection.setRequestMethod("GET")
                    val session = SdkHolder.session
                    var userAgent: String? = null
                    // With no session the user agent stays null, and TextUtils.isEmpty treats null
                    // like an empty string, so the header is left off.
                    if (session != null) {
                        userAgent = UserAgentManager.getUserAgent(session.a)
                    }
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.setRequestProperty("User-Agent", userAgent)
                    }
                    // getResponseCode is what actually sends the request and waits for the reply,
                    // bounded by the 5000 ms timeouts.
                    Logger.debug(
                        "Response code: %d, for URL: %s",
                        Integer.valueOf(
                            connection.getResponseCode()
                        ), str
                    )
                } catch (e: Exception) {
                    // Any failure, such as a malformed URL or a connection that is not HTTP, is
                    // logged with the URL and exception text instead of being thrown.
                    Logger.instance.log(
                        "Utils",
                        "%s: %s: %s",
                        4,
                        arrayOf<Any?>(
                            str,
                            e.message,
                            e.toString()
                        )
                    )
                } finally {
                    HttpUtils.disconnect(connection)
                }
            }

            17 -> (target as PlayerPresenter).view.onPause()
            18 -> {
                val period = target as LoadingPeriod
                // A released period is skipped. An unreleased one with a null callback throws
                // NullPointerException at the !! assertion.
                if (!period.released) {
                    val callback = period.callback
                    callback!!.onContinueLoadingRequested(period)
                }
            }
            19 -> {
                val fontRequestEmojiCompatConfig = target as androidx.emoji2.text.e_2.b_2
                // If h is null under lock d, the branch returns before any fetch.
                synchronized(fontRequestEmojiCompatConfig.d) {
                    if (fontRequestEmojiCompatConfig.h == null) {
                        return
                    }
                }
                try {
                    val fetchFonts = fontRequestEmojiCompatConfig.d()
                    val resultCode = fetchFonts.resultCode
                    // A result code of 2 still reaches the throw below, and only 0 continues. For
                    // example, code 1 ends as "fetchFonts result is not OK. (1)".
                    if (resultCode == 2) {
                        synchronized(fontRequestEmojiCompatConfig.d) {
                        }
                    }
                    if (resultCode != 0) {
                        throw RuntimeException(
                            "fetchFonts result is not OK. (" + resultCode + ")"
                        )
                    }
                    val metadataRepo: EmojiMetadata
                    try {
                        // Each Trace section is ended in a finally block, inner before outer, so
                        // the sections stay balanced even when building the typeface or reading
                        // metadata fails.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = androidx.core.graphics.g_2.a.b(
                            fontRequestEmojiCompatConfig.a,
                            arrayOf(fetchFonts),
                            0
                        )
                        val buffer = o_2.e(
                            fontRequestEmojiCompatConfig.a,
                            fetchFonts.uri
                        )
                        // This exception, like the one above, lands in the catch below and is
                        // passed to h.a.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            val metadata = MetadataReader.read(buffer)
                            metadataRepo = EmojiMetadata(typeface, metadata)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // On success h.b receives the repo under lock d, and b() runs outside the
                    // lock. If h.b throws, the catch below hands that throwable to h.a as well.
                    synchronized(
                        fontRequestEmojiCompatConfig.d
                    ) {
                        val callback = fontRequestEmojiCompatConfig.h
                        callback?.b(metadataRepo)
                    }
                    fontRequestEmojiCompatConfig.b()
                    return
                } catch (th: Throwable) {
                    // Every Throwable from the fetch onward, including the RuntimeExceptions
                    // thrown above, is passed to h.a, and then b() runs before returning.
                    synchronized(
                        fontRequestEmojiCompatConfig.d
                    ) {
                        val callback = fontRequestEmojiCompatConfig.h
                        callback?.a(th)
                    }
                    fontRequestEmojiCompatConfig.b()
                    return
                }
            }
            20 -> (target as `VastVideoPlayerPresenter$b`).`this$0`.onClickFailure()
            21 -> {
                val bannerAdController = target as BannerAdController
                // A TaskRunnable with code 5 is scheduled only when readiness reports ready;
                // otherwise nothing is scheduled.
                if (!bannerAdController.readiness.isReady()) {
                    Objects.toString(bannerAdController.lastState)
                } else {
                    val task = TaskRunnable(bannerAdController, 5)
                    bannerAdController.scheduler.schedule(task)
                }

            }

            22 -> (target as AdWebView).getSettings().setDomStorageEnabled(true)
            23 -> {
                // The loader and listener are updated even when the ad view is missing.
                val task = target as BannerLoader.ResultTask
                val loader = task.loader
                val l = loader.adView
                if (l != null) {
                    // the strings are field names used to read the price from the ad view
                    val avgComment = AdRequests.parseEstimatedPrice(l, arrayOf(
                 "zza",
                 "zzj",
                 "zza",
                 "a",
                 "a",
                 "k",
                 "ae"

                    ))
                    val responseInfo = l.responseInfo
                    val responseinfAdCreative = responseInfo?.toString()
                    // A result is built when either value exists, so a null price with response
                    // info still gives BidResponse(null, text). With neither value, null is
                    // delivered.
                    if (avgComment != null || responseinfAdCreative != null) {
                        priceResult = BidResponse(avgComment, responseinfAdCreative)
                    }
                }
                // setResult runs before the listener is told, so the listener sees the loader
                // already holding the same value.
                loader.setResult(priceResult)
                task.listener.onResult(loader, priceResult)

            }

            24 -> {
                val daiJsBridge = target as DaiJsBridge
                val source = daiJsBridge.breakSource
                // Adds one null placeholder per break entry; for example, three entries give
                // [null, null, null]. entries must be an ArrayList or the cast throws.
                val placeholders = ArrayList<Any?>()
                for (entry in source.entries as ArrayList<*>) {
                    placeholders.add(null)
                }

                val imaSdkSettings = daiJsBridge.imaSdkSettings
                // The same m_2 instance goes to both DaiStreamPlayer and DaiController, so they
                // share it. children starts empty and goes only to the stream player.
                val sharedState = androidx.core.view.m_2(0)
                val children = ArrayList<Any?>()
                val streamSettings = daiJsBridge.streamSettings
                val playbackListener = daiJsBridge.playbackListener
                val mediaListener = daiJsBridge.mediaListener
                val tracker = daiJsBridge.tracker
                val streamPlayer = DaiStreamPlayer(
                    children,
                    sharedState,
                    streamSettings,
                    playbackListener,
                    mediaListener,
                    tracker
                )
                val instance = ImaSdkFactory.getInstance()
                val settingsSource = daiJsBridge.settingsSource
                val options = StreamOptions(settingsSource)
                // These three assignments override whatever StreamOptions took from settingsSource
                // for the same fields.
                options.enabled = true
                options.verbose = false
                options.name = ""
                val lifecycleDispatcher = daiJsBridge.lifecycleDispatcher
                val presenter = daiJsBridge.presenter
                val context = daiJsBridge.context
                val adListener = daiJsBridge.adListener
                val container = daiJsBridge.container
                // The new controller is stored on the bridge, replacing any earlier one.
                daiJsBridge.controller = DaiController(
                    context,
                    lifecycleDispatcher,
                    streamPlayer,
                    sharedState,
                    presenter,
                    mediaListener,
                    playbackListener,
                    adListener,
                    container,
                    placeholders,
                    imaSdkSettings,
                    options,
                    instance
                )

            }
            else -> (target as StateMachine).moveTo(2)
        }
    }
}

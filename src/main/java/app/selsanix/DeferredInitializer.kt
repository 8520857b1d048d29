/*
 * Implements a no-argument function that, on each call, casts target to the type its kind code
 * needs and builds or reads one value from it: a directory path, a component, a request enricher,
 * a matched bidder, a map loaded from a file, a weakly held callback or an ad size calculator, or
 * else sends an engine message. invoke dispatches on kind to one private builder, and nothing is
 * cached, so each call repeats the work.
 */
package app.selsanix

import app.ads.EnvironmentInfoImpl
import app.ads.adapters.RtbBidder
import app.injection3.MainActivityComponentImpl
import app.rtb2.RtbRequestEnricher
import ads.admob.hb.AdMobHBRendererBannerAdapter
import ads.admob3.AdmobRewardedAdapter
import auction.AuctionResult
import bidding.Bidder
import com.ixtenix.felis.MainActivity
import mraid.AdSizeCalculator
import mraid.MraidWebView
import storage.MapFileStore
import vungle.adapter.VungleHBRewardedAdapter
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Produces the value selected by [kind] for [target].
 */
class DeferredInitializer(val target: Any, val kind: Int) : () -> Any? {

    private fun deviceIdProvider1(): String {
        // A target of the wrong type fails here with ClassCastException, and every provider below
        // starts with the same kind of cast.
        val instance = target as EnvironmentInfoImpl
        val externalDir = instance.context.filesDir
        val internalAdsDir = File(externalDir, ".outfit7")
        // mkdirs also creates missing parents and does nothing when the directory exists, so
        // repeated calls return the same path.
        internalAdsDir.mkdirs()
        return internalAdsDir.absolutePath
    }

    private fun deviceIdProvider2(): MainActivityComponentImpl {
        val instance = target as MainActivity
        val context = instance.applicationContext
        val activity = instance
        // The activity fills four constructor slots and the last one is null.
        return MainActivityComponentImpl(context, activity, activity, activity, activity, null)
    }

    private fun deviceIdProvider3(): RtbRequestEnricher {
        val instance = target as RtbBidder
        val parameterProvider = instance.parameterProvider
        val context = instance.context
        val adapterPayload = instance.adapterPayload
        val creativeSize = instance.creativeSize
        val adType = instance.adType
        // The SdkData list is always empty and the first argument always false; the other
        // arguments come straight from the bidder.
        val sdkData = emptyList<app.adapterapi2.SdkData>()
        val adapterId = instance.adapterId
        val bidderFactory = instance.adapterFactory
        return RtbRequestEnricher(false,
            parameterProvider,
            context,
            adapterPayload,
            creativeSize,
            adType,
            sdkData,
            adapterId,
            bidderFactory)
    }

    private fun deviceIdProvider4(): Bidder? {
        val instance = target as AdMobHBRendererBannerAdapter
        val auctionResult = instance.auctionResult

        // Last bidder that matches this adapter
        fun AuctionResult.getAdmob(): Bidder? {
            // reversed() walks a copy from the end and the labeled return stops at the first
            // match, e.g. bidders [A, B, C] with A and C matching gives C; a null result or null
            // bidders list gives null.
            bidders?.reversed()?.forEach {
                if (it.matches(instance.bidContext, instance)) {
                    return@getAdmob it
                }
            }

            return null
        }

        return auctionResult?.getAdmob()
    }

    private fun deviceIdProvider5(): Map<String, Map<String, String>> {
        val instance = target as MapFileStore
        val sPlayedOnceShows: ConcurrentHashMap<String, MutableMap<String, String>> =
            ConcurrentHashMap()
        // A missing store file gives an empty map without opening a stream.
        if (instance.storeFile().exists()) {
            fun read(): HashMap<String, HashMap<String, String>> {
                val sPlayedOnceShows = HashMap<String, HashMap<String, String>>()
                // Reads a short, an int package count, then per package a UTF name, an int entry
                // count and that many UTF key and value pairs; use closes the stream even when a
                // read fails, and a truncated file ends in EOFException.
                DataInputStream(BufferedInputStream(FileInputStream(instance.storeFile()))).use { stream ->
                    stream.readShort() // leading header value, not used
                    val packagesSz = stream.readInt()
                    repeat(packagesSz) {
                        val pkg = stream.readUTF()
                        val infosSz = stream.readInt()
                        val infos = HashMap<String, String>()
                        repeat(infosSz) {
                            // A repeated key, like a repeated package name below, replaces the
                            // earlier entry.
                            infos[stream.readUTF()] = stream.readUTF()
                        }
                        sPlayedOnceShows[pkg] = infos
                    }
                }
                return sPlayedOnceShows
            }
            // The outer map is concurrent but the inner maps stay plain HashMaps.
            sPlayedOnceShows.putAll(read())
        }
        return sPlayedOnceShows
    }

    /**
     * Tells the engine's SelsaNixPlugin that news is not ready. It produces no value.
     */
    private fun deviceIdProvider6(): Unit {
        (target as SelsaNixBindingImpl).engineMessenger.sendMessage(
            "SelsaNixPlugin",
            "SetNewsReady", "false"
        )
        return Unit
    }

    private fun deviceIdProvider7(): AdmobRewardedAdapter.RewardedAdCallback2 {
        val instance = target as AdmobRewardedAdapter
        // The callback holds the adapter only weakly, so it does not by itself keep the adapter
        // from being collected.
        val instanceRef = WeakReference(instance)
        return AdmobRewardedAdapter.RewardedAdCallback2(instanceRef)
    }

    private fun deviceIdProvider8(): AdSizeCalculator {
        val instance = target as MraidWebView
        val activity = instance.activity
        val placement = instance.placement
        return AdSizeCalculator(activity, placement)
    }

    private fun deviceIdProvider9(): Bidder? {
        val instance = target as VungleHBRewardedAdapter
        val auctionResult = instance.auctionResult

        // Last bidder that matches this adapter
        fun AuctionResult.getVungle(): Bidder? {
            // Same reverse walk as the AdMob lookup: the first match from the end wins.
            bidders?.reversed()?.forEach {
                if (it.matches(instance.bidContext, instance)) {
                    return@getVungle it
                }
            }
            return null
        }

        return auctionResult?.getVungle()
    }

    override fun invoke(): Any? {
        // Codes do not follow provider numbering: 0 sends the message and returns Unit, 1 the
        // component, 2 the path, 3 the file map, 4 the callback, 5 and 7 the bidder lookups, 6 the
        // enricher.
        return when (kind) {
            2 -> deviceIdProvider1()
            1 -> deviceIdProvider2()
            6 -> deviceIdProvider3()
            5 -> deviceIdProvider4()
            3 -> deviceIdProvider5()
            0 -> deviceIdProvider6()
            4 -> deviceIdProvider7()
            // Any value outside 0 to 7, including negatives, falls through to the ad size
            // calculator.
            7 -> deviceIdProvider9()
            else -> deviceIdProvider8()
        }
    }
}

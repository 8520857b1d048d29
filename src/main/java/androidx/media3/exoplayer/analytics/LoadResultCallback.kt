/*
 * Implements several single-method callback interfaces in one class, built from one operand and a
 * kind. The caller picks the interface method, and only get() and invoke() switch on kind. The
 * longest path parses a related-items feed with a SAX parser whose external entity and DTD loading
 * is turned off. Items collected by RssPlaylistParser are stored both as JSON and as the related
 * list, while empty input or parse failures become warnings. Other methods score a codec
 * descriptor against a request, build log labels and record a loaded ad's price.
 */
package androidx.media3.exoplayer.analytics

import bannerstate.BannerState
import clicks.ClickAction
import codecs.CodecDescriptor
import codecs.CodecLookup
import com.applovin.impl.q2_2
import com.applovin.impl.v4_2
import com.ysocorp.ysonetwork.YNManager
import com.ysocorp.ysonetwork.enums.YNEnumActionError
import errors.BidMachineError
import feeds.FeedRequest
import functions.Mapper
import io.bidmachine.BidToken
import io.bidmachine.NetworkRegistry
import kotlin.jvm.internal.g_2
import listutil.ListUtils
import mediation.BannerService
import notify.ListenerGroup
import org.json.JSONException
import org.json.JSONObject
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import pending.LoadRequest
import app.related.RelatedState
import app.related.RssPlaylistParser
import suppliers.Supplier2
import support.PromoHost
import text.Concatenation
import timers.DelayTimer
import tv.superawesome.sdk.publisher.SAInterstitialAd
import waterfall.AdHandle
import waterfall.HandleIds
import adapters.yso.YsoErrorMapper
import adapters.yso.YsoHbInterstitialAdapter
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory

/** Shared callback whose behaviour depends on [kind], with [target] as its operand. */
class LoadResultCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ListenerGroup.Event<Any?>,
    FeedRequest.Callback<Any?>,
    Mapper<Any?, Any?>,
    PromoHost.Callback<Any?>,
    DelayTimer.Listener,
    Supplier2<Any?>,
    NetworkRegistry.c_2,
    CodecLookup.ScoreProvider<Any?>,
    YNManager.ActionLoad {

    override fun apply(o: Any?): Any? {
        return q2_2.t(target as q2_2, o as v4_2?)
    }

    /**
     * The whole parse sits in one try, so a parser setup, SAX or IO failure ends in the same
     * warning before setRelatedItems is reached.
     */
    override fun parseFeedXml(o: Any?) {
        val xml = o as String?
        val related = target as RelatedState
        val infoContainer = related.settings
        val uxmLogger = related.metadata
        try {
            // A null string and an empty string both take the warning branch.
            if (xml != null && xml.isNotEmpty()) {
                val factory = SAXParserFactory.newInstance()
                val parser = factory.newSAXParser()
                val reader = parser.xmlReader
                // Features must be set on the reader before parse is called to take effect.
                disableExternalEntities(reader)
                val rp = RssPlaylistParser()
                reader.contentHandler = rp
                val isource = InputSource(StringReader(xml))
                isource.encoding = "UTF-8"
                reader.parse(isource)
                val playlist = rp.items
                val json = g_2.z()
                // A JSONException only leaves feedJson unset; the related items are still stored
                // on the next line.
                try {
                    infoContainer.feedJson = JSONObject().put("feed_data", json.d(playlist))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                infoContainer.setRelatedItems(playlist)
            } else {
                uxmLogger.sendWarning("Error code: 302602 Related playlist returned is empty", 302602)
            }
        } catch (ex: ParserConfigurationException) {
            uxmLogger.sendWarning("Error code: 302601 Related Feed XML Parsing Error", 302601)
        } catch (e: SAXException) {
            uxmLogger.sendWarning("Error code: 302601 Related Feed XML Parsing Error", 302601)
        } catch (e: IOException) {
            uxmLogger.sendWarning("Error code: 302601 Related Feed XML Parsing Error", 302601)
        }
    }

    /** Turns off external entity and DTD loading where the parser supports it. */
    private fun disableExternalEntities(reader: XMLReader) {
        trySetFeature(reader, "http://xml.org/sax/features/external-general-entities")
        trySetFeature(reader, "http://xml.org/sax/features/external-parameter-entities")
        trySetFeature(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd")
    }

    /**
     * Each feature is tried on its own so a parser that rejects one name still gets the others
     * switched off.
     */
    private fun trySetFeature(reader: XMLReader, name: String) {
        try {
            reader.setFeature(name, false)
        } catch (e: SAXException) {
            // Parser does not know this feature; keep its default
        }
    }

    override fun onReady() {
        val sAInterstitialAd = target as SAInterstitialAd
        sAInterstitialAd.c.setOnClickListener(ClickAction(sAInterstitialAd, 0))
        sAInterstitialAd.c.setVisibility(0)
        SAInterstitialAd.o.c(sAInterstitialAd.d)
    }

    /**
     * Builds a log label from target. For example, kind 12 with id 5 gives "load (5)", and kind 7
     * with a null error gives "processShowFail - null". Any unlisted kind treats target as an
     * AdHandle and describes its key.
     */
    override fun get(): Any? {
        return when (kind) {
            6 -> "attachRequest - " + (target as io.bidmachine.g_2)
            7 -> "processShowFail - " + (target as BidMachineError?)
            8 -> Concatenation.join("BidTokenId - ", (target as BidToken).getId())
            12 -> "load (" + (target as LoadRequest).id + ")"
            else -> android.support.v4.media.a_2.g("load (", HandleIds.describe((target as AdHandle).key), ")")
        }
    }

    /**
     * Scores 1 only when the descriptor's mimeType equals the request's n value or the alternative
     * from CodecLookup, and both format and profile are supported. For example, a matching type
     * with an unsupported profile scores 0.
     */
    override fun getScore(o: Any?): Int {
        val ynLineItem = o as CodecDescriptor
        val networkRequest = target as io.bidmachine.media3.common.a_2
        val areaId = networkRequest.n
        val currentLineItemAreaId = ynLineItem.mimeType
        val isAreaMatch = currentLineItemAreaId == areaId ||
                currentLineItemAreaId == CodecLookup.alternativeMimeType(networkRequest)
        return if (isAreaMatch &&
            ynLineItem.supportsFormat(networkRequest, false) &&
            ynLineItem.supportsProfile(networkRequest)
        ) 1 else 0
    }

    /**
     * Kind 0 forwards to a static analytics helper, and every other kind notifies a banner
     * listener with target as the state.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> DefaultAnalyticsCollector.b(target as AnalyticsListener.EventTime, o as AnalyticsListener)
            else -> (o as BannerService.Listener).onBannerState(target as BannerState)
        }
    }

    override fun onLoad(e: YNEnumActionError?) {
        val adapter = target as YsoHbInterstitialAdapter
        // Any value other than None, including null, is reported as a failure.
        if (e != YNEnumActionError.None) {
            adapter.reportFailure(YsoErrorMapper.toAdError(e))
        } else {
            // The price is taken from the bid list only when the RTB context, seat bid and list
            // are all present. Any null along the chain, or a null from elementOrNull, leaves the
            // price null, and onLoaded is still called.
            adapter.price = adapter.rtbContext
                ?.seatBid
                ?.getBid()
                ?.let { l ->
                    ListUtils.elementOrNull(l)
                }
                ?.getPrice()
            adapter.onLoaded()
        }
    }
}

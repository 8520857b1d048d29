// Stand-in for the Open Measurement SDK's ad session and what builds it: a session holds its
// configuration, context, ad view and friendly obstructions, goes from created to started to
// finished, and keeps the events signalled on it (adEvents and mediaEvents) in order.
package com.iab.omid.library.outfit7.adsession

import android.view.View
import android.webkit.WebView
import java.net.URL
import com.iab.omid.library.outfit7.Omid
import com.iab.omid.library.outfit7.adsession.media.VastProperties

enum class CreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }

enum class ImpressionType { DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER }

enum class Owner { NATIVE, JAVASCRIPT, NONE }

enum class FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }

/**
 * Any name and version are taken here, empty ones too, whereas the Open Measurement SDK's
 * createPartner rejects a null or empty name or version with an IllegalArgumentException.
 */
class Partner private constructor(val name: String, val version: String) {
    companion object {
        @JvmStatic
        fun createPartner(name: String, version: String) = Partner(name, version)
    }
}

class VerificationScriptResource private constructor(val vendorKey: String?, val resourceUrl: URL, val verificationParameters: String?) {
    companion object {
        @JvmStatic
        fun createVerificationScriptResourceWithParameters(vendorKey: String, resourceUrl: URL, verificationParameters: String) =
            VerificationScriptResource(vendorKey, resourceUrl, verificationParameters)

        @JvmStatic
        fun createVerificationScriptResourceWithoutParameters(resourceUrl: URL) =
            VerificationScriptResource(null, resourceUrl, null)
    }
}

class AdSessionConfiguration private constructor(
    val creativeType: CreativeType,
    val impressionType: ImpressionType,
    val impressionOwner: Owner,
    val mediaEventsOwner: Owner,
    val isolateVerificationScripts: Boolean,
) {
    companion object {
        @JvmStatic
        fun createAdSessionConfiguration(
            creativeType: CreativeType,
            impressionType: ImpressionType,
            impressionOwner: Owner,
            mediaEventsOwner: Owner,
            isolateVerificationScripts: Boolean,
        ) = AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isolateVerificationScripts)
    }
}

class AdSessionContext private constructor(
    val partner: Partner,
    val webView: WebView?,
    val omidJsScriptContent: String?,
    val verificationScriptResources: List<VerificationScriptResource>,
    val contentUrl: String?,
    val customReferenceData: String?,
) {
    companion object {
        @JvmStatic
        fun createNativeAdSessionContext(
            partner: Partner,
            omidJsScriptContent: String?,
            verificationScriptResources: List<VerificationScriptResource>,
            contentUrl: String?,
            customReferenceData: String?,
        ) = AdSessionContext(partner, null, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData)

        @JvmStatic
        fun createHtmlAdSessionContext(partner: Partner, webView: WebView, contentUrl: String?, customReferenceData: String?) =
            AdSessionContext(partner, webView, null, emptyList(), contentUrl, customReferenceData)
    }
}

class AdSession private constructor(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    /** A fresh id per session, for the logs. */
    val adSessionId: String = java.util.UUID.randomUUID().toString()
    var adView: View? = null
        private set
    val friendlyObstructions = LinkedHashMap<View, FriendlyObstructionPurpose>()
    /** The events signalled on this session, in order, e.g. "impression", "start", "firstQuartile". */
    val events = mutableListOf<String>()
    var isStarted = false
        private set
    var isFinished = false
        private set
    internal var adEvents: AdEvents? = null
    internal var hasMediaEvents = false

    fun registerAdView(view: View?) {
        check(!isFinished) { "AdSession is finished" }
        adView = view
    }

    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, detailedReason: String?) {
        check(!isFinished) { "AdSession is finished" }
        friendlyObstructions[view] = purpose
    }

    fun removeAllFriendlyObstructions() {
        friendlyObstructions.clear()
    }

    fun start() {
        if (!isFinished) isStarted = true
    }

    fun finish() {
        isFinished = true
        adView = null
        friendlyObstructions.clear()
    }

    /** Records an event of a started, unfinished session; any other state rejects it. */
    internal fun signal(event: String) {
        check(isStarted) { "AdSession is not started" }
        check(!isFinished) { "AdSession is finished" }
        events += event
    }

    companion object {
        @JvmStatic
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext): AdSession {
            check(Omid.isActive()) { "OM is not activated" }
            return AdSession(configuration, context)
        }
    }
}

class AdEvents private constructor(private val session: AdSession) {
    fun impressionOccurred() = session.signal("impression")

    fun loaded() = session.signal("loaded")

    /**
     * Only the skip offset reaches the recorded event, as "loaded:" and its value (5.0f gives
     * "loaded:5.0"). Whether the media is skippable, whether it plays by itself and its position
     * are dropped, whereas the Open Measurement SDK hands all of these properties on to the
     * measurement.
     */
    fun loaded(vastProperties: VastProperties) = session.signal("loaded:${vastProperties.skipOffset}")

    companion object {
        /** One AdEvents a session; a finished session or a second call is rejected. */
        @JvmStatic
        fun createAdEvents(adSession: AdSession): AdEvents {
            check(!adSession.isFinished) { "AdSession is finished" }
            check(adSession.adEvents == null) { "The session has its ad events already" }
            return AdEvents(adSession).also { adSession.adEvents = it }
        }
    }
}

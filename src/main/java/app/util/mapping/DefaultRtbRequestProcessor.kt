/*
 * Fills the RtbRequest held by a TrackLabelFormatter with device, app, extension, impression,
 * regulation, user and source sections. It reads constants and consent services from RtbConfig and
 * device facts from Android system APIs. map casts the formatter's target to RtbRequest and sets
 * each section in turn on that one object. It then hands the same formatter to every chained
 * processor, so they see the finished request. Two lookups run under runBlocking, so map blocks
 * its calling thread until the country code and installed-app list return. The static
 * buildBidMetadata turns a winning bid into a string map.
 */
package app.util.mapping

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.WebSettings
import app.ads.factory.AdAdapterFactories
import app.callbacks.TrackLabelFormatter
import app.model.RtbAdapterOptions
import androidx.preference.PreferenceManager
import app.rtb.InitRequestParams
import app.rtb.ExtraMapA
import app.rtb.ExtraMapAEntry
import app.rtb.ExtraMapB
import app.rtb.ExtraMapBEntry
import app.rtb.ExtraMapC
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BannerFormat
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Video
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import app.ads.model.AgeCheckState
import ads.loading.PrivacyRegulation
import ads.model.AdType
import kotlinx.coroutines.runBlocking
import java.util.Locale

/**
 * adSize is read as a pair: first becomes the width and second the height of both the banner and
 * the video object.
 */
class DefaultRtbRequestProcessor(
    private val isTest: Boolean,
    private val config: RtbConfig,
    private val context: Context,
    private val payload: RtbAdapterPayload,
    private val adSize: RtbAdapterOptions,
    private val adType: AdType,
    private val processors: List<ResultMapper>,
    private val requestId: String?,
    @Suppress("UNUSED_PARAMETER") adAdapterFactories: AdAdapterFactories,
) : ResultMapper {


    companion object {

        @JvmStatic
        fun buildBidMetadata(adInfo: Map<String, *>, bid: RtbResponseBody.SeatBid.Bid, id: String?): HashMap<String, String?> {

            val metadata = HashMap<String, String?>()
            metadata["auctionId"] = id ?: ""
            metadata["winningBid"] = bid.price.toString()
            if (adInfo.containsKey("hb_bidder")) {
                metadata["revenuePartner"] = adInfo["hb_bidder"] as String?
            }

            return metadata
        }
    }


    /**
     * Returns the same formatter it received, after changing its RtbRequest in place. The target
     * must be an RtbRequest, or the cast throws ClassCastException. processingTime goes into the
     * header-bidding extension and on to each chained processor.
     */
    override fun map(requestFormatter: TrackLabelFormatter, processingTime: Long?): TrackLabelFormatter {
        // Inside these two receivers, unqualified names such as sdkName, consentManager and
        // platform come from RtbConfig, while setters come from the request.
        with(config) {
            with(requestFormatter.target as RtbRequest) {
                if (isTest) {
                    setTest(1)
                }
                setMaxExchangeTimeMillis(config.maxExchangeTimeMillis)
                // The request id is config's sdkName, a random UUID fixed per RtbConfig instance,
                // so requests built from one config share an id.
                setId(sdkName)
                val screenLayoutSize: Int = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                // Screen layouts of size LARGE or bigger are sent as device type 5 and smaller
                // ones as 4; for example, SCREENLAYOUT_SIZE_NORMAL gives 4.
                val deviceType = if (screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) 5 else 4
                // Both flags are 0 only when consent is required and the placement is allowed.
                // When consentRequired is false they are 1 without consulting the consent manager.
                val doNotTrack = if (consentRequired && consentManager.isAllowed(placementId)) 0 else 1
                val limitAds = if (consentRequired && consentManager.isAllowed(placementId)) 0 else 1
                val screenHeight = context.resources.displayMetrics.heightPixels
                val screenWidth = context.resources.displayMetrics.widthPixels
                // ppi is the horizontal physical dpi truncated toward zero, so 440.9 becomes 440.
                val screenPpi = ((context.resources.displayMetrics.xdpi)).toInt()
                val hwv = Build.HARDWARE
                // The advertising id is sent only when a placement id exists and advertising ids
                // are allowed. Otherwise the ifa key is still sent, holding an empty string.
                val ifa = if (placementId != null && consentManager.isAdvertisingIdAllowed()) {
                    userIdentity.consentPolicy.id
                } else {
                    ""
                }
                val js = jsSupport
                val language = config.language
                val make = Build.MANUFACTURER
                val model = Build.MODEL
                val os = "Android"
                val osv = Build.VERSION.RELEASE
                val ua = WebSettings.getDefaultUserAgent(context)
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                // Cellular is checked before Wi-Fi, so a network with both transports is sent as
                // 3. No active network, missing capabilities or any other transport all give 0.
                val connectionType = if (activeNetwork != null) {
                    val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    when {
                        capabilities == null -> 0
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                        else -> 0
                    }
                } else {
                    0
                }
                // Blocks the calling thread until the country code lookup completes.
                val country = runBlocking { dispatcher.getUserCountryCode() }
                val pxRatio = context.resources.displayMetrics.density
                // The device object gathers the values above; geo is a nested map that holds only
                // the country.
                setDevice(
                    ExtraMapA().apply {
                        put("os", os)
                        put("ifa", ifa)
                        put("hwv", hwv)
                        put("h", screenHeight)
                        put("w", screenWidth)
                        put("ppi", screenPpi)
                        put("js", js)
                        put("connectiontype", connectionType)
                        put("language", language)
                        put("dnt", doNotTrack)
                        put("lmt", limitAds)
                        put("ua", ua)
                        put("devicetype", deviceType)
                        put("geo", ExtraMapAEntry().apply {
                            put("country", country)
                        })
                        put("osv", osv)
                        put("model", model)
                        put("make", make)
                        put("pxratio", pxRatio)
                    }
                )

                val packageName = context.packageName
                // The domain is the package name with its dot-separated segments reversed, so
                // com.example.game becomes game.example.com.
                val domain = context.packageName.split(".").reversed().joinToString(".")
                // A labelRes of 0 means the label is not a resource, so the non-localised label is
                // used; otherwise the string resource is resolved.
                val appName = if (context.applicationInfo.labelRes == 0) {
                    context.applicationInfo.nonLocalizedLabel.toString()
                } else {
                    context.getString(context.applicationInfo.labelRes)
                }
                // version is null when the package lookup fails, because getAppVersionName catches
                // the exception.
                val version = RtbConfig.getAppVersionName(context)
                setApp(
                    ExtraMapB().apply {
                        put("id", packageName)
                        put("bundle", packageName)
                        put("domain", domain)
                        put("name", appName)
                        put("publisher", ExtraMapBEntry().apply {
                            put("name", "Example Studio")
                            put("domain", "examplestudio.example")
                        })
                        put("ver", version)
                    }
                )

                // This also blocks the calling thread until the installed-app list is returned.
                val installedApps = runBlocking { config.installedApps.getInstalledApps() }
                val uid = userIdentity.uid
                val appPackageName = context.packageName
                // Each call returns null unless the current consent jurisdiction matches its
                // argument, so for a given consent value only the matching bidder map is filled.
                val gdprBidders = getBiddersByJurisdiction(PrivacyRegulation.GDPR, payload.bidders.orEmpty())
                val lgpdBidders = getBiddersByJurisdiction(PrivacyRegulation.LGPD, payload.bidders.orEmpty())
                val headerBiddingEnabled = settings.isHeaderBiddingEnabled
                val headerBiddingDebug = settings.isHeaderBiddingDebug
                val deviceCategory = userIdentity.deviceInfo.getDeviceCategory()

                // All header-bidding inputs go under the one extension key o7hb. The consent-data
                // maps are copied into new LinkedHashMaps, which keep their entry order.
                setExtension(
                    hashMapOf<String, Any>(
                        "o7hb" to InitRequestParams(
                            installedApps,
                            uid,
                            headerBiddingEnabled,
                            headerBiddingDebug,
                            deviceCategory,
                            appPackageName,
                            platform,
                            sdkVersion,
                            gdprBidders,
                            lgpdBidders,
                            processingTime,
                            bidderLgpdData?.let { LinkedHashMap(it) },
                            bidderGdprData?.let { LinkedHashMap(it) },
                        )
                    )
                )

                // 1 for the ad types at ordinals 1 and 2, 0 for all others
                val displayManagerParams = when (adType.ordinal) {
                    1, 2 -> 1
                    else -> 0
                }
                // tagid joins the package name, the lowercased ad type name and the platform; for
                // example, a REWARDED request gives com.example.game_rewarded_Android.
                val tagid = "${context.packageName}_${adType.name.lowercase(Locale.ROOT)}_$platform"

                // The VAST version list is 3, 5 and 6, plus 7 only when isOmEnabled is exactly
                // true; null or false leave three entries. Banner and video each get their own
                // array, built the same way.
                val allowedVastVersions = arrayOf(3, 5, 6, if (payload.isOmEnabled == true) 7 else null).filterNotNull().toIntArray()
                val videoProtocols = getVideoProtocols()
                val videoAllowedVastVersions = arrayOf(3, 5, 6, if (payload.isOmEnabled == true) 7 else null).filterNotNull().toIntArray()
                val impressionExtension = getExtensionData()

                // Impression types from the payload take precedence. Without them, REWARDED asks
                // for video only and every other ad type for banner only. A payload listing both
                // types yields an impression with both objects.
                val impressionTypes = payload.requestImpressionTypes ?: when (adType) {
                    AdType.REWARDED -> listOf(RtbRequestImpressionTypes.VIDEO)
                    else -> listOf(RtbRequestImpressionTypes.BANNER)
                }

                // The last Video argument is 1 for non-rewarded ads and null for rewarded ones.
                val video = if (RtbRequestImpressionTypes.VIDEO in impressionTypes) {
                    Video(
                        mimeTypes,
                        videoProtocols,
                        adSize.first,
                        adSize.second,
                        videoAllowedVastVersions,
                        maxDuration,
                        if (adType != AdType.REWARDED) 1 else null,
                    )
                } else null
                // The banner lists a single format equal to its own size. Its final flag is true
                // exactly when displayManagerParams is 0, so the flag and the impression's
                // display-manager value stay tied to the same ad type check.
                val banner = if (RtbRequestImpressionTypes.BANNER in impressionTypes) {
                    Banner(
                        arrayListOf(
                            BannerFormat(
                                adSize.first,
                                adSize.second,
                            )
                        ),
                        adSize.first,
                        adSize.second,
                        allowedVastVersions,
                        bannerPosition,
                        displayManagerParams != 1,
                    )
                } else null
                // A single impression is built and set as a new one-element list.
                val impression = Impression(
                    apiVersion,
                    banner,
                    video,
                    tagid,
                    displayManagerParams,
                    bidFloor,
                    impressionExtension
                )
                setImpressions(mutableListOf(impression))

                val jurisdiction = consentManager.getConsent()
                val coppa = consentManager.getPrivacy() == AgeCheckState.PASSED
                val usPrivacy = PreferenceManager.getDefaultSharedPreferences(context).getString("IABUSPrivacy_String", null)

                // coppa is 0 when the age check passed and 1 otherwise. The ext map carries gdpr
                // or lgpd set to 1 for the matching jurisdiction, plus the stored us_privacy
                // string if present. ext is added only when non-empty, so a user under neither
                // regulation with no US string gets no ext key.
                setRegulations(
                    mutableMapOf<String, Any>(
                        "COPPA".lowercase(Locale.ROOT) to if (coppa) 0 else 1,
                    ).apply {
                        val extKey = "ext"
                        val extMap: MutableMap<String, Any> = when (jurisdiction) {
                            PrivacyRegulation.GDPR -> mutableMapOf<String, Any>("GDPR".lowercase(Locale.ROOT) to 1)
                            PrivacyRegulation.LGPD -> mutableMapOf<String, Any>("LGPD".lowercase(Locale.ROOT) to 1)
                            else -> mutableMapOf<String, Any>()
                        }
                        usPrivacy?.let { extMap["us_privacy"] = it }
                        if (extMap.isNotEmpty()) {
                            put(extKey, extMap)
                        }
                    }
                )


                // Year of birth is sent only when the payload explicitly allows data sharing,
                // consent is required and the placement is allowed. The found code must also be
                // positive; 0 or below becomes null.
                val yearOfBirth = if (payload.isDataSharingAllowed == true) {
                    consentManager.run {
                        if (consentRequired && isAllowed(placementId)) findFormat(placementId).code else null
                    }?.takeIf { it > 0 }
                } else {
                    null
                }
                // Gender passes the same gates without the positive check and is uppercased with
                // the root locale.
                val genderType = if (payload.isDataSharingAllowed == true) {
                    consentManager.run {
                        if (consentRequired && isAllowed(placementId)) findFormat(placementId).gender.uppercase(Locale.ROOT) else null
                    }
                } else {
                    null
                }

                // When no TCF string is stored, the user ext map is still sent, only empty.
                val consentString = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null)

                setUser(
                    ExtraMapC().apply {
                        put("yob", yearOfBirth)
                        put("gender", genderType)
                        put("ext", hashMapOf<String, Any>().apply {
                            consentString?.let { put("consent", it) }
                        })
                    }
                )
                // The source section is set only when open measurement is on. omVersion is the
                // host app's version name, which may be null.
                val omEnabled = payload.isOmEnabled == true
                val omVersion = RtbConfig.getAppVersionName(context)
                if (omEnabled) {
                    setSource(
                        mutableMapOf(
                            "ext" to mutableMapOf(
                                "omidpn" to "Example Studio",
                                "omidpv" to omVersion
                            )
                        )
                    )
                }
                // Chained processors run after every section is filled, so they can read or
                // overwrite any field. Their return values are ignored, so each must change the
                // shared target in place.
                processors.forEach {
                    it.map(requestFormatter, processingTime)
                }
            }
        }



        return requestFormatter

    }

}

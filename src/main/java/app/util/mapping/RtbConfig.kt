/*
 * Holds the fixed request constants and service handles used to build RTB requests, and computes
 * per-jurisdiction bidder consent flags. Consent, persistence, registry, installed-app and
 * settings services are taken from AppServices once, at construction. Request builders read these
 * fields directly. getExtensionData and getVideoProtocols are open, so subclasses can replace the
 * impression extension and the video protocol list.
 */
package app.util.mapping

import android.content.Context
import ads.model.CreativeApi
import presentation.AppServices
import ads.loading.PrivacyRegulation
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import java.io.IOException
import java.util.Locale
import java.util.UUID

open class RtbConfig(
    appServices: AppServices,
    val placementId: String?,
    val consentRequired: Boolean,
    private val extensionData: Map<String, Any>,
    val bidFloor: Double?,
    bidderConsentData: List<CreativeApi>?,
) {
    val consentManager = appServices.legislationService
    val dispatcher = appServices.persistenceService
    val userIdentity = appServices.adService.adRegistry
    val installedApps = appServices.adService.installedApps
    val settings = appServices.adService.settings

    val apiVersion = "1"
    val platform = "Android"
    val jsSupport = 1
    val bannerPosition = 1
    val maxDuration = 7
    val maxExchangeTimeMillis = 1500
    val language = Locale.getDefault().language
    /**
     * A new random UUID per instance, used as the request id.
     */
    val sdkName = UUID.randomUUID().toString()
    val sdkVersion = "7.5.0"
    val mimeTypes = listOf("video/mp4")
    val supportedProtocols = intArrayOf(1, 4, 2, 5, 3, 6, 7, 8, 11, 12, 13, 14)
    /**
     * Groups consent entries by network id and merges each group's banner API lists into one list
     * without duplicates, in first-seen order. The LGPD map does the same with video API lists.
     * Both maps are null without consent data.
     */
    val bidderGdprData = bidderConsentData?.groupBy({ it.networkId }, { it.bannerApi })?.mapValues { it.value.flatten().toSet().toList() }
    val bidderLgpdData = bidderConsentData?.groupBy({ it.networkId }, { it.videoApi })?.mapValues { it.value.flatten().toSet().toList() }

    /**
     * Returns null unless the current consent jurisdiction equals the argument. Otherwise it maps
     * each bidder's network id to 1 when consent is required and allowed for that id, else to 0.
     * Bidders without a network id are skipped, and for duplicate ids the last one wins.
     */
    fun getBiddersByJurisdiction(jurisdiction: PrivacyRegulation, bidders: Map<String, RtbBidderPayload>): Map<String, Int>? {
        return if (consentManager.getConsent() == jurisdiction) {
            bidders.mapNotNull {
                val networkId = it.value.networkId
                networkId?.let { nId: String ->
                    val isRestricted = if (consentRequired && consentManager.isAllowed(nId)) 1 else 0
                    nId to isRestricted
                }
            }.toMap()
        } else null
    }

    @Throws(IOException::class)
    open fun getExtensionData(): Map<String, Any?> = extensionData

    open fun getVideoProtocols(): IntArray = supportedProtocols

    companion object {
        @JvmStatic
        fun getAppVersionName(context: Context) = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0)?.versionName
        }.getOrNull()
    }
}

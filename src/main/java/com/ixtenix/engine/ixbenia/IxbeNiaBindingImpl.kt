/*
 * Connects a game-wall view to ads and engine messages. Each binding method leaves a breadcrumb,
 * then launches its work: view work on mainScope, icon-grid work on scope. View events come back
 * through callback, registered in init, and most are forwarded through engineMessenger with
 * LOG_NAME as first argument. rewardAvailable is the shared state: a native ad load sets it, a
 * failure or a show clears it, and onRewardsReceived shows the ad only while it is set. Each wall
 * show or native ad close requests the next native ad; each icon ad reward reloads the grid.
 */
package com.ixtenix.engine.ixbenia

import admob.hb.CallbackFactory
import ads4.AdsApi
import android.app.Activity
import android.view.ViewGroup
import app.messaging.EngineMessenger
import app.net.JsonCodec
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.ixbenia.IxbeNiaView
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import ui.NameInterner

private const val LOG_NAME = "IxbeNiaPlugin"

/**
 * Every send of one of these names passes LOG_NAME as the first argument.
 */
private const val FN_AVAILABLE = "IxbeNiaAvailable"
private const val FN_REWARD_AVAILABLE = "IxbeNiaRewardAvailable"
private const val FN_OPEN_MINIGAME = "OpenMinigame"
private const val FN_CLOSE_GAME_WALL = "CloseIxbeNia"
private const val FN_ON_INSTANT_REWARD_CLAIM= "OnInstantRewardClaim"
private const val FN_ON_GAME_WALL_CLOSE = "OnIxbeNiaClose"

class IxbeNiaBindingImpl(
    activity: Activity,
    @JvmField internal val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val ads: AdsApi,
    internal val ixbeNia: IxbeNiaView?,
    private val scope: CoroutineScope,
    private val mainScope: CoroutineScope,
    private val jsonParser: JsonCodec
): IxbeNiaBinding {

    /**
     * log.name tags every breadcrumb this binding reports.
     */
    internal val log = NameInterner.intern(LOG_NAME)

    /**
     * Registered on ixbeNia in init; with no ixbeNia, none of these events can arrive.
     */
    private val callback = object : IxbeNiaView.IxbeNiaCallback {
        // Each showing of the wall requests a native ad, whose load result sets or clears
        // rewardAvailable.
        override fun onIxbeNiaShown() {
            ads
                .nativeAd
                .load(::onNativeAdLoaded, ::onNativeAdFailed)
        }

        override fun onIxbeNiaClosed() {
            engineMessenger.sendMessage(
                LOG_NAME,
                FN_ON_GAME_WALL_CLOSE,
                ""
            )
        }

        // A hidden header is reported as CloseIxbeNia, a different message from the OnIxbeNiaClose
        // that onIxbeNiaClosed sends.
        override fun onHeaderHidden() {
            engineMessenger.sendMessage(
                LOG_NAME,
                FN_CLOSE_GAME_WALL,
                ""
            )
        }

        override fun onHeaderShown() {
            // Paid users keep the banner; for others it is hidden while the header shows.
            if (ixbeNia != null && !billingBinding.isPaidUser()) ads.banner.hide()
        }

        override fun onHasContent(hasContent: Boolean) {
            engineMessenger.sendMessage(
                LOG_NAME,
                FN_AVAILABLE,
                hasContent.toString()
            )
        }

        // A null provider name is sent as an empty string.
        override fun onProviderChanged(providerName: String?) {
            engineMessenger.sendMessage(
                LOG_NAME,
                FN_OPEN_MINIGAME,
                providerName.orEmpty()
            )
        }

        // The loading flag is sent as "true" or "false" under the reward-availability message.
        override fun setAdLoading(isLoading: Boolean) {
            engineMessenger.sendMessage(
                LOG_NAME,
                FN_REWARD_AVAILABLE,
                isLoading.toString()
            )
        }

        // Returns false and shows nothing unless a native ad has loaded and not been shown since.
        override fun onRewardsReceived(
            config: HashMap<*, *>,
            adData: HashMap<*, *>
        ): Boolean =
            if (isAdAvailable()) {
                // config holds the row's views, which the ad is shown in; adData its params. A
                // provider's success ends the ad with its reward; a failure closes it.
                ads
                    .nativeAd
                    .show(
                        { _, _ -> onNativeAdShown(); onNativeRewardClaimed(JSONObject(adData)) },
                        { onNativeAdClosed() },
                        { },
                        config
                    )
                true
            } else false

        // A null config sends no message.
        override fun onConfigReceived(ixbeNiaConfig: JSONObject?) {
            ixbeNiaConfig?.let { config ->
                engineMessenger.sendMessage(
                    LOG_NAME,
                    FN_ON_INSTANT_REWARD_CLAIM,
                    config.toString()
                )
            }
        }

        override fun onBannerAttached(bannerContainer: ViewGroup?) {
            if (ixbeNia != null && bannerContainer != null && !billingBinding.isPaidUser()) {
                // The size updates are null when the container is gone: no banner shows.
                ads
                    .banner
                    .show(bannerContainer, { sizes -> engineMessenger.sendMessage(LOG_NAME, "BannerAvailable", (sizes != null).toString()) })
            }
        }

        // Reads the flag that onNativeAdLoaded, onNativeAdFailed and onNativeAdShown write.
        override fun isAdAvailable(): Boolean = rewardAvailable.get()
    }

    override fun HideIxbeNia() {
        FelisErrorReporting.reportBreadcrumb(log.name, "HideIxbeNia")
        mainScope.launch { ixbeNia?.hide(true) }
    }

    override fun LoadIxbeNiaIconAds() {
        FelisErrorReporting.reportBreadcrumb(log.name, "LoadIxbeNiaIconAds")
        // The grid loads on scope; on success its icon data, or an empty list when it is null, is
        // mapped to IxbeNiaIconData and sent.
        scope.launch {
            ads.ixbeNiaGrid.load(
                { onIconAdsLoaded(ads.ixbeNiaGrid.ixbeNiaIconData.orEmpty().map { IxbeNiaIconData(it.adId, it.iconUrl, it.name) }) },
                ::onIconAdsFailed
            )
        }
    }

    override fun ShowIxbeNia() {
        FelisErrorReporting.reportBreadcrumb(log.name, "ShowIxbeNia")
        mainScope.launch {
            // With no ixbeNia, the engine is told the dialog was cancelled rather than waiting
            // for a wall that cannot open.
            ixbeNia?.show() ?: engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    override fun ShowIxbeNiaIconAd(adId: String) {
        FelisErrorReporting.reportBreadcrumb(log.name, "ShowIxbeNiaIconAd")
        // The reward callback ends the icon ad.
        scope.launch { ads.ixbeNiaGrid.show(onShown = { onIconAdShown() }, onReward = { _, _ -> onIconAdClosed() }) }
    }

    override fun StartPublisher(minigameConfiguration: String) {
        FelisErrorReporting.reportBreadcrumb(log.name, "StartPublisher")
        // Both calls run in one coroutine, so start always precedes loadConfiguration.
        mainScope.launch {
            ixbeNia?.start()
            ixbeNia?.loadConfiguration(minigameConfiguration)
        }
    }

    override fun ToggleSfxSound(enabled: Boolean) {
        FelisErrorReporting.reportBreadcrumb(log.name, "ToggleSfxSound")
        mainScope.launch { ixbeNia?.setLoading(enabled) }
    }

    override fun UpdateMinigames(minigameConfiguration: String) {
        FelisErrorReporting.reportBreadcrumb(log.name, "UpdateMinigames")
        mainScope.launch { ixbeNia?.loadConfiguration(minigameConfiguration) }
    }

    /**
     * Atomic because ad callbacks write it while the view reads it through isAdAvailable.
     */
    internal val rewardAvailable = AtomicBoolean()

    init {
        WeakReference(activity)
        ixbeNia?.setCallback(callback)
    }

    private fun onNativeAdLoaded() {
        rewardAvailable.set(true)
        // The load's success case of the merged group also gives the wall's native row its
        // provider, so the row is built.
        CallbackFactory(this, 2)()
    }

    private fun onNativeAdFailed() {
        rewardAvailable.set(false)
    }

    /**
     * Cleared on show so the same ad is not offered twice; the next one is requested when it
     * closes.
     */
    private fun onNativeAdShown() {
        rewardAvailable.set(false)
    }

    /**
     * The claim carries the adData map from onRewardsReceived, converted to a JSONObject.
     */
    private fun onNativeRewardClaimed(config: JSONObject) {
        engineMessenger.sendMessage(
            LOG_NAME,
            "OnRewardClaim",
            config.toString()
        )
    }

    /**
     * Closing the native ad reuses onIxbeNiaShown to request the next one.
     */
    private fun onNativeAdClosed() {
        callback.onIxbeNiaShown()
    }

    private fun onIconAdsLoaded(icons: List<IxbeNiaIconData>) {
        engineMessenger.sendMessage(LOG_NAME, "OnIxbeNiaIconAdsLoaded", parseAdIconData(icons))
    }

    /**
     * A failed load still sends OnIxbeNiaIconAdsLoaded, with an encoded empty list, so the engine
     * gets a reply either way.
     */
    private fun onIconAdsFailed() {
        engineMessenger.sendMessage(LOG_NAME, "OnIxbeNiaIconAdsLoaded", parseAdIconData(emptyList()))
    }

    private fun onIconAdShown() {
        FelisErrorReporting.reportBreadcrumb(log.name, "IxbeNiaIconAdShown")
    }

    /**
     * Closing an icon ad reloads the grid, which answers again through OnIxbeNiaIconAdsLoaded.
     */
    private fun onIconAdClosed() {
        LoadIxbeNiaIconAds()
    }

    /**
     * The parameterized List<IxbeNiaIconData> type gives the codec the element type that erasure
     * drops from the list.
     */
    private fun parseAdIconData(list: List<IxbeNiaIconData>): String =
        jsonParser.toJsonType(Types.newParameterizedType(List::class.java, IxbeNiaIconData::class.java), list)

}

/*
 * Adapts the IronSource rewarded ad loader to the app's InterstitialAdapter interface. initialize
 * returns the SDK bidding token. load takes a bid response from a Renderer2 creative and passes it
 * to RewardedAdLoader with a RewardedLoaderListener, which writes the loaded ad back into
 * rewardedAd. show(activity) then plays that stored ad, and destroy detaches its listener. The
 * callback given to load is kept in a field so that later show calls can report to it.
 */
package ads.supersonic

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.admob.PayloadDataSupplier
import ads.callbacks.AdCallbackErrors
import ads.model.CreativeApi
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import presentation.AppServices
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.ironsourceads.rewarded.RewardedAdListener
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader
import com.unity3d.ironsourceads.rewarded.RewardedAdRequest
import java.lang.ref.WeakReference
import kotlin.jvm.internal.m0_2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class RewardedAdapter(
    placements: Map<String, JsonElement?>,
    appServices: AppServices
) : InterstitialAdapter, AdCapabilities {
    /**
     * The placement data is parsed from the JSON map on first access, not at construction, so any
     * parsing failure surfaces during the first load or show.
     */
    private val placements by lazy {
        with(PayloadDataSupplier(Json, SupersonicPlacementData.serializer())) {
            placements.createMeta()
        }
    }

    var callback: PeldeRo? = null
    var rewardedAd: RewardedAd? = null

    override val isSupported: Boolean = true

    override suspend fun initialize(context: Context): Map<String, Map<String, String?>> {
        return mapOf(
            "SupersonicAds" to mapOf("bid_token" to IronSource.getISDemandOnlyBiddingData(context))
        )
    }

    override val creativeApis: CreativeApi = SupersonicDemandOnlyManager.networkInfo

    override fun show(activity: Activity, legislationData: LegislationData, callbackAdapter: StatusCallback?, payloadDataObserver: PrivacyConfigCallback?) {
        // This overload does no showing. It hands the parsed placements and both callbacks to
        // SupersonicInitializer.
        SupersonicInitializer.initialize(activity, placements, callbackAdapter, payloadDataObserver)
    }

    override suspend fun load(
        activity: Activity,
        callback: PeldeRo,
        renderer: CreativeRenderer
    ){
        this.callback = callback

        // Only a Renderer2 carries a creative. Any other renderer, or a null creative, takes the
        // else branch with the "no creative loaded" message.
        val bidResponse = (renderer as? CreativeRenderer.Renderer2)?.creative

        if(bidResponse != null) {
            val adRequest = RewardedAdRequest.Builder(placements.instanceId, bidResponse).build()
            RewardedAdLoader.loadAd(adRequest, RewardedLoaderListener(callback,this))
        } else {
            g_2.j(3, "no creative loaded", callback)
        }
    }

    override fun show(activity: Activity){
        // rewardedAd stays null until RewardedLoaderListener stores a loaded ad. In that case the
        // show failure goes to the callback, and nothing is reported if callback is also null.
        rewardedAd?.let {
            callback?.onClicked()
            it.show(activity)
        }
            ?: callback?.let { AdCallbackErrors.notifyShowFailed(1, "Ironsource failed to show ad. View was empty.", it) }
    }

    override fun destroy() {
        // Detaches the event listener before the reference is dropped. The callback field is left
        // as it is.
        rewardedAd?.listener = null
        rewardedAd = null
    }

    /**
     * Holds the callback weakly, so each event is dropped silently once the callback has been
     * collected.
     */
    class RewardedEventListener(private val callbackRef: WeakReference<PeldeRo>) : RewardedAdListener {
        override fun onRewardedAdDismissed(rewardedAd: RewardedAd) {
            callbackRef.get()?.onClosed()
        }

        override fun onRewardedAdFailedToShow(rewardedAd: RewardedAd, error: IronSourceError) {
            callbackRef.get()?.onShowError(m0_2.j(error))
        }

        override fun onRewardedAdClicked(rewardedAd: RewardedAd) {
            callbackRef.get()?.onShown()
        }

        override fun onRewardedAdShown(rewardedAd: RewardedAd) {
            callbackRef.get()?.run {
                onPause()
                onDestroy()
            }
        }

        override fun onUserEarnedReward(rewardedAd: RewardedAd) {
            callbackRef.get()?.onResume()
        }

    }
}

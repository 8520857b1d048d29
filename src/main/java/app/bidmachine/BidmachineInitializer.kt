/*
 * Starts the BidMachine SDK and fetches bid tokens for header-bidding requests. initialize hands
 * the consent updater to the privacy-config handler before it calls BidMachine.initialize, so the
 * handler receives it ahead of the SDK start. getRtbImpressionExtension moves to the IO dispatcher
 * and suspends until the SDK reports a token.
 */
package app.bidmachine

import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData
import io.bidmachine.AdPlacementConfig
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import io.bidmachine.BidTokenCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object BidmachineInitializer {

    /**
     * Checked at the start of initialize; when true, consent registration and the SDK start are
     * both skipped.
     */
    var initialized = false

    /**
     * Main-dispatcher scope, built on first access and then shared by every caller of this object.
     */
    val lazyBidmachine by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    fun initialize(
        context: Activity,
        placements: BidmachinePlacementData,
        initStatusCallback: StatusCallback,
        pcHandler: PrivacyConfigCallback
    ) {
        if (initialized) {
            g_2.n(null, 1, null, initStatusCallback)
            return
        }
        pcHandler(BidmachineConsentUpdater)
        BidMachine.initialize(
            context,
            placements.sellerId,
            InitCallback(initStatusCallback)
        )
    }

    suspend fun getRtbImpressionExtension(
        context: Context,
        adsFormat: AdsFormat
    ): Map<String, Map<String, String>> = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            BidMachine.getBidToken(
                context,
                AdPlacementConfig.Builder(adsFormat).build(),
                object : BidTokenCallback {
                    // The token is wrapped under the SDK name and a bid_token key, so token abc
                    // yields {BidMachine={bid_token=abc}}.
                    override fun onCollected(it: String) {
                        continuation.resume(
                            mapOf("BidMachine" to mapOf("bid_token" to it))
                        )
                    }
                })
        }
    }
}

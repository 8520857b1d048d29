/*
 * Wraps the BidMachine SDK calls the adapter needs. It supplies a bid token for signal collection,
 * a suspending SDK initialization, and creation of an interstitial loaded from a bid payload.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.content.Context
import io.bidmachine.BidMachine
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import kotlinx.coroutines.suspendCancellableCoroutine

internal object BidmachineHelper {

    fun getBidParameters(context: Context): Map<String, Any> {
        val bidToken = BidMachine.getBidToken(context)
        return mapOf("BidMachine" to mapOf("bid_token" to bidToken))
    }

    /**
     * Initializes BidMachine SDK
     */
    suspend fun initialize(params: BidmachineInit.Params): BidmachineInit {
        // The caller stays suspended until BidmachineInitCallback resumes this continuation;
        // cancelling the caller ends the wait.
        return suspendCancellableCoroutine { continuation ->
            BidMachine.initialize(
                params.context,
                params.sellerId,
                BidmachineInitCallback(continuation)
            )
        }
    }

    /**
     * Creates a BidMachine interstitial ad and starts loading it with the given bid payload
     */
    fun createAd(context: Context, bidPayload: String, listener: InterstitialListener): InterstitialAd {
        return InterstitialAd(context).apply {
            // The listener is attached before load starts, so no load callback is missed.
            setListener(listener)
            load(
                InterstitialRequest.Builder()
                    .setBidPayload(bidPayload)
                    .build()
            )
        }
    }
}

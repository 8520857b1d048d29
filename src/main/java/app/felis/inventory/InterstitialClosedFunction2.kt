/*
 * Reports a closed interstitial to the engine: records INTERSTITIAL_CLOSED on the tracker, then
 * sends a success InventoryResult for the provider given as the first argument.
 */
package app.felis.inventory

import app.performance.SessionStore
import com.ixtenix.engine.inventory.InventoryResult
import kotlin.jvm.functions.Function2

/**
 * Reports a successfully closed interstitial ad for the provider passed as the first argument.
 */
class InterstitialClosedFunction2(@JvmField val binding: FelisInventoryBinding) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val provider = p1 as String
        val b = p2 as Boolean
        binding.appStateMetadataTracker.trackEvent(SessionStore.Event.INTERSTITIAL_CLOSED)
        // The payload is the JSON form of that result, sent to NativeInterface as
        // _OnInterstitialAdClosed.
        binding.mEngineMessenger.sendMessage(
            "NativeInterface",
            "_OnInterstitialAdClosed",
            binding.mJsonParser.toJson(InventoryResult::class.java,
                InventoryResult("success", provider))
        )
        return Unit
    }

}

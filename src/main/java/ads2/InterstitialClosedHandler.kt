package ads2

import app.appstate.AdEvents2
import com.ixtenix.engine.inventory.InventoryResult

/**
 * Callback invoked when an interstitial is closed; reports the close to the engine.
 *
 * @param owner the host this callback belongs to.
 */
internal class InterstitialClosedHandler(val owner: FelisInventoryBinding) : (Any?, Any?) -> Unit {
    override fun invoke(firstArg: Any?, secondArg: Any?) {
        val providerId = firstArg as String
        // The cast only checks the type. A null or non-Boolean second argument throws before
        // anything is reported.
        secondArg as Boolean
        owner.appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.INTERSTITIAL_CLOSED)
        val result = InventoryResult("success", providerId)
        val json = owner.jsonParser.toJson(InventoryResult::class.java, result)
        owner.engineMessenger.sendMessage("NativeInterface", "_OnInterstitialAdClosed", json)
    }
}

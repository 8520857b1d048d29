package app.felis.inventory

import analytics.AnalyticsEvent
import app.performance.SessionStore
import app.factories.SelsaNixBindingImpl
import com.ixtenix.engine.inventory.InventoryResult
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function2

/**
 * Runs one of several two-argument lambda bodies, chosen by [caseId], on [target].
 */
class RewardedClosedFunction2(@JvmField val target: Any, @JvmField val caseId: Int) :
    Function2<Any?, Any?, Any?> {

    /** Calls the lambda expression with "caseId" by using "p1" and "p2".
     *
     * @param p1: Represents the p1 parameter passed to the lambda expression.
     * @param p2: Represents the p2 parameter passed to the lambda expression.
     *
     * @return The result of calling the lambda expression with "caseId" using "p1" and "p2".
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Case 0 reports a successful rewarded close. Any other caseId needs a
        // SelsaNixBindingImpl target.
        when (caseId) {
            0 -> {
                val binding = target as FelisInventoryBinding
                val providerName = p1 as String
                val wasWatched = p2 as Boolean
                binding.appStateMetadataTracker.trackEvent(SessionStore.Event.REWARDED_CLOSED)
                // wasWatched becomes the third field of the result. Unlike the error path, no
                // _NativeDialogCancelled message is sent.
                binding.mEngineMessenger.sendMessage("NativeInterface",
                    "_OnRewardedAdClosed",
                    binding.mJsonParser.toJson(InventoryResult::class.java,
                        InventoryResult("success",
                            providerName,
                            wasWatched)))
                // Analytics are sent only after the engine has the closed message.
                binding.mAnalytics.send(AnalyticsEvent())
            }
            else -> {
                val binding = target as SelsaNixBindingImpl
                val p = p1 as String
                val l = p2 as Boolean
                // News is marked closed before the button is reset and the news reloaded.
                binding.engineMessenger.sendMessage("SelsaNixPlugin",
                    "SetNewsClosed", "true")
                binding.updateTalbeVioButton(null)
                binding.scope.launch { binding.loadTalbeVioIfEnabledAndNotifyEngine() }
            }
        }
        return Unit
    }
}

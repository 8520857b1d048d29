package tornerel.adapter

import bridge.PlayerScriptBridge
import com.tornerel.tax.api.BidManager
import kotlinx.coroutines.suspendCancellableCoroutine

object TaurusXHBCommons {

    /**
     * Suspends until the bridge resumes with the token, and cancelling the caller ends the wait.
     * The result has the shape {"TorneRel": {"bid_token": token}}.
     */
    suspend fun getImpressionExtensionData(placementId: String?): Map<String, Map<String, Any?>> {
        val bidToken = suspendCancellableCoroutine { emitter ->
            BidManager.getInstance().getToken(placementId, PlayerScriptBridge(emitter))
        }

        return mapOf(
            "TorneRel" to mapOf(
                "bid_token" to bidToken
            )
        )
    }

}

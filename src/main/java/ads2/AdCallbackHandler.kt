/*
 * Dispatches two-argument callbacks by tag, casting the owner and both arguments to the types that
 * tag expects, so a wrong pairing throws ClassCastException. Tag 0 works on a
 * FelisInventoryBinding and handles a rewarded-ad close in three steps: it records the app state,
 * sends a JSON InventoryResult to the engine's NativeInterface, and tracks a rewarded video
 * impression. Any other tag works on an MraidInventoryRenderer. It maps an integer event code and
 * an optional error bundle to a LoadResult and forwards that to the renderer's listener. An
 * EXPANDED result switches the renderer into an expanded interstitial that is shown on the main
 * dispatcher.
 */
package ads2

import android.os.Bundle
import analytics.AnalyticsEvent
import analytics.AnalyticsEventType
import app.appstate.AdEvents2
import app.fullscreen2.LoadResult
import com.ixtenix.engine.inventory.InventoryResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mraid.MraidInventoryRenderer
import mraid.PlacementType2
import mraid.ViewState

/**
 * Two-argument callbacks; [tag] selects which one this instance is.
 *
 * @param owner the object the callback works on.
 * @param tag   identifies which callback this instance handles.
 */
internal class AdCallbackHandler(val owner: Any, val tag: Int) : (Any?, Any?) -> Unit {
    override fun invoke(firstArg: Any?, secondArg: Any?) {
        when (tag) {
            0 -> {
                // Rewarded ad closed (provider id, result flag).
                val providerId = firstArg as String
                val flag = secondArg as Boolean
                val host = owner as FelisInventoryBinding
                // The app state is set first, then the engine is messaged, then the impression is
                // tracked with quantity "1".
                host.appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.REWARDED_CLOSED)
                // Unlike the interstitial close handler, this result also carries the reward flag
                // as its third value.
                val result = InventoryResult("success", providerId, flag)
                val json = host.jsonParser.toJson(InventoryResult::class.java, result)
                host.engineMessenger.sendMessage("NativeInterface", "_OnRewardedAdClosed", json)
                val event = AnalyticsEvent.ImpressionEvent2(
                    AnalyticsEventType.REWARDED_VIDEO_IMPRESSION,
                    "rewarded_video_view",
                    mapOf("af_quantity" to "1"),
                )
                host.analytics.track(event)
            }
            else -> {
                // Renderer event code plus optional bundle with error code and message.
                val code = firstArg as Int
                val bundle = secondArg as Bundle?
                val errorInfo = if (bundle != null) {
                    Pair(bundle.getString("ERROR_CODE"), bundle.getString("ERROR_MESSAGE"))
                } else {
                    null
                }
                val result = LoadResult.fromCode(code, errorInfo?.first, errorInfo?.second)
                val renderer = owner as MraidInventoryRenderer
                // A null result, or one not listed here, reaches the empty else branch and is
                // dropped.
                when (result) {
                    LoadResult.LOADED -> {
                        // While the renderer is expanded, LOADED and SHOWN are not forwarded, so
                        // the listener hears them only outside the expanded state.
                        if (renderer.viewState != ViewState.EXPANDED) {
                            renderer.listener.onLoaded()
                        }
                    }
                    LoadResult.SHOWN -> {
                        if (renderer.viewState != ViewState.EXPANDED) {
                            renderer.listener.onShown()
                        }
                    }
                    LoadResult.CLICKED -> renderer.listener.onClicked()
                    LoadResult.COMPLETED -> renderer.listener.onCompleted()
                    LoadResult.CLOSED -> renderer.listener.onClosed()
                    // The message comes from the result's own error fields; for example, code 3
                    // with message timeout gives "Error code: 3, message: timeout", and missing
                    // values print as null.
                    LoadResult.LOAD_FAILED -> renderer.listener.onLoadFailed(
                        "Error code: ${result?.errorCode}, message: ${result?.errorMessage}"
                    )
                    LoadResult.SHOW_FAILED -> renderer.listener.onShowFailed(
                        "Error code: ${result?.errorCode}, message: ${result?.errorMessage}"
                    )
                    LoadResult.EXPANDED -> {
                        val placementType = renderer.placementType
                        // An interstitial placement counts as already expanded, so a repeated
                        // EXPANDED event stops here.
                        if (placementType == PlacementType2.INTERSTITIAL) {
                            return
                        }
                        // Both fields change before the launch, so a second EXPANDED event that
                        // arrives before showExpanded runs already takes the early return above.
                        renderer.viewState = ViewState.EXPANDED
                        renderer.placementType = PlacementType2.INTERSTITIAL
                        val activity = renderer.activityHolder?.activity
                        if (activity != null) {
                            // The activity is read once and captured, and showExpanded runs in the
                            // renderer's scope on the main dispatcher.
                            renderer.scope.launch(Dispatchers.Main) {
                                renderer.showExpanded(activity)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}

/*
 * Dispatches a one-argument callback on caseId, casting target and argument per case. Case 0
 * reports a rewarded ad closed with an error, case 1 cancels a SelsaNixPlugin dialog and reloads
 * in the background, case 2 sets orientation on MainActivity, case 3 moves the player to the next
 * item, and any other value turns a code and message pair into a load failure. Only case 2 returns
 * something other than Unit.
 */
package app.felis.inventory

import app.ads.provider.AdCallback2
import ads.error.AdErrorMapper
import app.performance.SessionStore
import app.factories.SelsaNixBindingImpl
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1

/**
 * Runs one of several one-argument lambda bodies, chosen by [caseId], on [target].
 */
class ProviderCallbackFunction1(@JvmField val target: Any, @JvmField val caseId: Int) :
    Function1<Any?, Any?> {

    /** Calls the lambda expression with "caseId" by using "p1".
     *
     * @param p1: Represents the p1 parameter passed to the lambda expression.
     *
     * @return The result of calling the lambda expression with "caseId" using "p1".
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val binding = target as FelisInventoryBinding
                val providerName = p1 as String
                binding.appStateMetadataTracker.trackEvent(SessionStore.Event.REWARDED_CLOSED)

                binding.mEngineMessenger.sendMessage(
                    "NativeInterface",
                    "_NativeDialogCancelled", ""
                )
                // The rewarded result is "error" with its third field false, and it is sent after
                // the cancelled-dialog message.
                binding.mEngineMessenger.sendMessage("NativeInterface",
                    "_OnRewardedAdClosed",
                    binding.mJsonParser.toJson(InventoryResult::class.java,
                        InventoryResult("error",
                            providerName,
                            false)))
            }
            1 -> {
                val binding = target as SelsaNixBindingImpl
                val p = p1 as String
                binding.engineMessenger.sendMessage("SelsaNixPlugin",
                    "_NativeDialogCancelled", "")
                // launch returns at once, so invoke finishes before
                // loadTalbeVioIfEnabledAndNotifyEngine runs in binding.scope.
                binding.scope.launch { binding.loadTalbeVioIfEnabledAndNotifyEngine() }
            }
            2 -> {
                val activity = target as MainActivity
                // The argument is cast to Int?, so a null orientation passes through to
                // runEngineSetOrientation.
                return MainActivity.runEngineSetOrientation(activity, p1 as Int?)
            }
            3 -> {
                val fragment = target as PlayerFragment
                val p = p1 as String

                fragment.tracker.trackSelection(fragment.currentTitle, VideoGalleryTracker.PlaySource.Playlist, fragment.getInput())
                fragment.navigateToNext(p)
            }
            else -> {
                val callback = target as AdCallback2
                // Either half of the pair may be null; both go to AdErrorMapper.fromCode, so for
                // example (3, "timeout") becomes the error handed to onLoadFailed.
                val (code, error) = (p1 as Pair<Int?, String?>)
                callback.onLoadFailed(AdErrorMapper.fromCode(code, error))
            }
        }
        return Unit
    }
}

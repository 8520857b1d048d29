/*
 * Bundles several one-argument callbacks into one function object: caseId picks the branch, target
 * is the object the branch acts on and p is the value passed in. Each branch casts both to the
 * types it expects, so a wrong pairing fails with a ClassCastException only when invoked.
 * RewardedAdAdapter2 uses case 0 as its load-success callback.
 */
package ads.admob

import android.view.View
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.ui.webview.WebViewFragment
import app.appstate.AdEvents2
import renderer.video.VideoPlayerView2
import ads2.FelisInventoryBinding
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import ads.adapters2.StatusCallback
import adapter.api.LoadState as AdapterLoadState
import app.ads.AdImpressionMapper
import java.io.OutputStream
import java.lang.reflect.Constructor

class ResultCallback(
    val target: Any,
    val caseId: Int,
) : (Any?) -> Any? {
    /**
     * No guard on caseId: any value outside 0 to 7, negative ones included, falls to the
     * orientation branch.
     */
    override fun invoke(p: Any?): Any? = when (caseId) {
        0 -> run {
                val p1 = p as RewardedAd
                val adapter = target as RewardedAdAdapter2
                // The content and paid-event callbacks are attached before the ad is stored and
                // onLoaded fires, so no event after loading is missed. The paid value reaches the
                // listener as the impression's extras.
                p1.fullScreenContentCallback = adapter.fullScreenCallback

                // The listener reads p1.responseInfo each time a paid event fires, not once at
                // load time.
                p1.setOnPaidEventListener { adValue ->
                    adapter.callback?.setExtras(AdImpressionMapper.buildImpressionMap(adValue, p1.responseInfo))
                }

                adapter.rewardedAd = p1
                adapter.callback?.onLoaded()

                Unit
            }
        1 -> {
                val loadStates = p as CombinedLoadStates
                val adapter = target as LoadStateAdapter<*>
                // Example: refresh NotLoading with append Loading gives the adapter Loading;
                // refresh Error gives Error, whatever append holds.
                val state = loadStates.refresh
                // When the refresh is not loading, the append state is passed on instead of it.
                adapter.loadState = if (state is LoadState.NotLoading) loadStates.append else state

                Unit
            }
        2 -> {
                // The seconds left, shown on the renderer's progress circle (QuartileTracker's tick).
                val seconds = p as Int
                (target as VideoPlayerView2).videoNavigation.progressView.setText(seconds)

                Unit
            }
        3 -> {
                val providerId = p as String
                val bridge = target as FelisInventoryBinding

                // The closed state is recorded before either engine message; the cancel message
                // has an empty payload, the close message a JSON InventoryResult with status
                // "error" and the provider id.
                bridge.appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.INTERSTITIAL_CLOSED)

                bridge.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")

                bridge.engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnInterstitialAdClosed",
                    bridge.jsonParser.toJson(InventoryResult::class.java, InventoryResult("error", providerId)),
                )

                Unit
            }
        4 -> {
                val p1 = p as String

                val p2 = target as WebViewFragment

                p2.closeButton.visibility = View.VISIBLE

                if (p1.startsWith("file:///")) {
                    throw WebViewFragment.WebViewException("File with pathname '$p1' not found in the asset folder")
                } else {
                    p2.binding!!.errorView.visibility = View.VISIBLE
                    p2.webView.visibility = View.INVISIBLE
                }

                Unit
            }
        5 -> {
                // use closes the stream even if write throws.
                val text = target as String
                (p as OutputStream).use { stream ->
                    stream.write(text.toByteArray(Charsets.UTF_8))
                }

                Unit
            }
        6 -> {
                // true maps to Delayed, false to Response2.
                val result = if (p as Boolean) AdapterLoadState.Delayed() else AdapterLoadState.Response2()
                (target as StatusCallback).invoke(result)

                Unit
            }
        7 -> {
                // Needs a constructor taking a message and a cause; the new throwable is returned,
                // not thrown.
                val cause = p as Throwable
                (target as Constructor<*>).newInstance(cause.message, cause) as Throwable
            }
        else -> {
                val value = p as Int
                (target as MainActivity).setRequestedOrientation(value)
            }
    }
}

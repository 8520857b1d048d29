/*
 * Connects a shared InterstitialHolder to the adapter's AdCallback2 and pauses the engine while an
 * ad is shown. load builds the holder on first use, creates its BannerPriceEntries, and then
 * either reports an ad that is already loaded through showCallback or starts a new load. show
 * reads the same holder state and runs the ad or reports a failure. HolderListener passes holder
 * events on to whichever callback the latest load stored. In this file only load creates the
 * holder, so show finds no ad until load has run.
 */
package ads.interstitial

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.EngineBinding
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.init.LoggerHolder
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import news.BannerPriceEntries
import news.NewsListener
import promo.InterstitialHolder
import tasks.DispatchRunnable
import app.compat.CoroutineExecutors

class InterstitialAdapter(
    val fragmentActivity: FragmentActivity,
    val engineBinding: EngineBinding
) : AdProviderFactory {
    /**
     * Replaced on every load and set to null by destroy; the listener uses safe calls, so events
     * that arrive after destroy are dropped.
     */
    var adapterCallback: AdCallback2? = null
    /**
     * Makes repeated loads reuse one holder; destroy resets it so the next load builds a fresh
     * holder and listener.
     */
    var initialized = false

    override fun destroy() {
        adapterCallback = null
        // The identity check lets destroy clear the shared holder only when it belongs to this
        // adapter's activity, so a holder installed for another activity stays in place.
        if (InterstitialHolder.instance?.activity === fragmentActivity) {
            InterstitialHolder.instance = null
            InterstitialHolder.entries = null
        }
        initialized = false
    }

    override fun show(activity: Activity) {
        // The engine is paused before showing. HolderListener resumes it in onClosed and
        // onShowFailed, and a show that finds no ready ad resumes it here.
        engineBinding.onPause()
        if (InterstitialHolder.instance != null) {
            // Relies on load setting entries whenever it sets instance.
            val instance = InterstitialHolder.entries!!
            LoggerHolder.getLogger()
            val amazonLoadData = instance.loadData
            if (amazonLoadData != null && amazonLoadData.loaded) {
                // When tryShow fails, the listener receives the load data and is finished, and the
                // holder is cleared so the next load starts from nothing.
                if (!instance.tryShow()) {
                    val listener = instance.listener
                    if (listener != null) {
                        listener.onResult(instance.loadData)
                        instance.listener!!.onFinished()
                    }
                    InterstitialHolder.clearHolder()
                } else {
                    instance.tracker.onShown()
                    val newsListener = InterstitialHolder.showCallback
                    newsListener?.onAdShowSuccess()
                }
            } else {
                InterstitialHolder.clearHolder()
                adapterCallback?.onShowFailed(AdFailure(AdFailureReason.OTHER, "Ad not ready to show"))
                engineBinding.onResume()
            }
        } else {
            adapterCallback?.onShowFailed(AdFailure(AdFailureReason.OTHER, "Ad not ready to show"))
            engineBinding.onResume()
        }
    }

    override fun onPause(activity: Activity) {

    }

    /**
     * A second load call while a load is in flight does nothing until the start time is an hour
     * old; for example, a start at 1,000,000 ms restarts only once the current time reaches
     * 4,600,000 ms.
     */
    override fun load(activity: Activity, adapterProxyCallback: AdCallback2) {
        adapterCallback = adapterProxyCallback
        if (!initialized) {
            InterstitialHolder.instance = InterstitialHolder(fragmentActivity, HolderListener())
            initialized = true
        }
        if (InterstitialHolder.instance != null) {
            if (InterstitialHolder.entries == null) {
                val entries = BannerPriceEntries(InterstitialHolder.instance!!.activity as FragmentActivity)
                InterstitialHolder.entries = entries
                entries.init(null)
            }
            // Assumes entries.init has filled loadData; otherwise this throws.
            val amazonLoadData = InterstitialHolder.entries!!.loadData!!
            LoggerHolder.getLogger()
            // A ready ad is reported again rather than loaded again.
            if (amazonLoadData.loaded) {
                if (InterstitialHolder.instance != null) {
                    val newsListener = InterstitialHolder.showCallback
                    newsListener?.onLoadResult(true)
                }
            } else if (!amazonLoadData.loading || amazonLoadData.loadStartTime <= System.currentTimeMillis() - 3600000L) {
                // a pending load is restarted once it is older than an hour
                amazonLoadData.loading = true
                // Loading and its start time are set before dispatch, so calls made in the
                // meantime fall through both branches.
                amazonLoadData.loadStartTime = System.currentTimeMillis()
                // An empty or null source takes the holder's own load path; any other source is
                // loaded by a DispatchRunnable on the shared executor.
                if (TextUtils.isEmpty(amazonLoadData.source)) {
                    LoggerHolder.getLogger()
                    InterstitialHolder.loadHolder()
                } else {
                    CoroutineExecutors.executor.execute(DispatchRunnable(amazonLoadData, 21))
                }
            }
        }
    }

    /**
     * As an inner class it reads adapterCallback when each event fires, so events reach the
     * callback from the most recent load. A false load result is reported as SDK_INTERNAL_ERROR,
     * while onLoadFailed reports OTHER.
     */
    inner class HolderListener : NewsListener {
        override fun onLoadResult(loaded: Boolean) {
            if (loaded) {
                adapterCallback?.onLoaded()
            } else {
                adapterCallback?.onLoadFailed(
                    AdError2(
                        ErrorCode.SDK_INTERNAL_ERROR,
                        "Ad not ready to show"
                    )
                )
            }
        }

        override fun onLoadFailed() {
            adapterCallback?.onLoadFailed(AdError2(ErrorCode.OTHER, "Ad failed to load"))
        }

        override fun onClosed() {
            adapterCallback?.onClosed()
            engineBinding.onResume()
        }

        override fun onClicked() {
            adapterCallback?.onClicked()
        }

        override fun onAdShowSuccess() {
            adapterCallback?.onShown()
        }

        override fun onShowFailed() {
            adapterCallback?.onShowFailed(AdFailure(AdFailureReason.OTHER, "Ad failed to show"))
            engineBinding.onResume()
        }
    }
}

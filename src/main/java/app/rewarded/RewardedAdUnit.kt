/*
 * Presents rewarded ads by pointing the controller at the current activity, then handing showing
 * to the show handler and loading to the controller. When the rewarded type is stopped, loading is
 * deferred by marking the controller's start as pending. A compliance listener, added when the
 * network service calls back, restarts that pending selection once preference collection
 * completes.
 */
package app.rewarded

import android.app.Activity
import ads.blocking.StoppedAdTypeFilter
import ads.model.AdType
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.dispatch2.AdShowHandler
import com.ixtenix.compliance.api.Compliance
import kotlinx.coroutines.launch
import presentation.AppServices
import presentation.RewardedPresenter
import sdk.config.StateListener
import java.util.ArrayList

class RewardedAdUnit(
    private val controller: RewardedAdSelectorController,
    private val showHandler: AdShowHandler,
    compliance: Compliance,
    private val appServices: AppServices,
) : RewardedPresenter {
    init {
        appServices.networkService.addListener {
            compliance.addPreferenceCollectionListener(RewardedAdComplianceListener())
        }
    }

    override fun show(activity: Activity, o7AdsShowCallback: AdUnitEventListener) {
        controller.activity = activity
        showHandler.show(activity, o7AdsShowCallback)
    }

    override suspend fun load(activity: Activity, adUnitLoadListener: AdUnitLoadListener?) {
        controller.activity = activity
        if (StoppedAdTypeFilter.isStopped(AdType.REWARDED)) {
            // The load listener is not called here; the pending start is picked up later by
            // restartSelectionIfPending.
            controller.startPending = true
            return
        }
        controller.loadAd(activity, adUnitLoadListener)
    }

    inner class RewardedAdComplianceListener : StateListener {
        override fun onPreferenceCollectionCompleted() {
            with(appServices.networkService) {
                scope.launch {
                    controller.restartSelectionIfPending()
                }
            }
        }

        /**
         * The other compliance events are ignored.
         */
        override fun onLoaded() {}

        override fun onError() {}

        override fun onItemsReceived(compliances: ArrayList<*>) {}
    }
}

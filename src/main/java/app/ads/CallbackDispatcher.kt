/*
 * Routes a single-argument callback to one of several unrelated actions chosen by an integer kind,
 * casting the stored target and the incoming value to the types that kind expects. Kinds 0 through
 * 6 each have their own branch, and any other kind is handled as a banner ad unit event. A wrong
 * target or value type for a kind fails with a ClassCastException. Branches 0 to 5 return Unit,
 * and the last two return null.
 */
package app.ads

import lifecycle.AdUnitEvent
import ads.admob3.AdmobNativeAdapter
import adapters.fyber.ConsentSettings
import adapters.fyber.FyberRewardedAd
import adapters.fyber.FyberState
import ads.adapter.AdNetwork
import ads.markers.LoggerProvider
import permissionsupport.PermissionState
import errors.AdError2
import ads4.FullScreenAdsBase
import ads4.LoadEvent
import app.tasks.AdapterEventTask
import app.tasks.AdapterInitTask
import app.tasks.AdapterStopTask
import banner.ads.BannerAdController
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.google.android.gms.ads.nativead.NativeAd
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.permissions.PermissionRequestParams
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import kotlinx.coroutines.CompletableDeferred
import androidx.paging.LoadState

// Shared callback whose behaviour is selected by kind; target is the object the callback acts for.
internal class CallbackDispatcher(
    private val target: Any?,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Hands a listener the manager's currently cached advertising ID info, which may be
            // null.
            0 -> with(target as AdvertisingIdInfoManager) {
                (value as EnvironmentInfo.EnvironmentListener).onConfigChanged(advertisingIdInfo)
                Unit
            }
            // Fails the given deferred with the target throwable.
            1 -> {
                (value as CompletableDeferred<*>).completeExceptionally(target as Throwable)
                Unit
            }
            // A null config is stored as is, and loading starts in either case.
            2 -> with(target as FullScreenAdsBase) {
                adsConfig = value as Ads?
                startLoading(LoadEvent.OnConfigurationAvailable)
                Unit
            }
            // Reports a granted result for the target request params to the listener.
            3 -> {
                (value as PermissionRequester.ResultListener).onResult(
                    PermissionRequester.PermissionRequestResult(
                        target as PermissionRequestParams,
                        PermissionState.GRANTED,
                        true
                    )
                )
                Unit
            }
            4 -> with(target as ShowCaseFragment) {
                val loading = value as Boolean
                // True maps to Loading and false to NotLoading with the end of pagination reached;
                // nothing happens while headerAdapter is null.
                headerAdapter?.loadState = if (loading) LoadState.Loading else LoadState.NotLoading(true)
                Unit
            }
            5 -> with(target as AdmobNativeAdapter) {
                val nativeAd = value as NativeAd
                // The paid-event listener is attached before the ad is stored and the callback
                // notified, and it passes this same ad along with each paid value.
                nativeAd.setOnPaidEventListener { adValue -> onPaidEvent(nativeAd, adValue) }
                this.nativeAd = nativeAd
                this.callback?.onLoaded()
                Unit
            }
            6 -> with(target as FyberRewardedAd) {
                // The Boolean is the SDK initialization outcome: false reports error code 1, while
                // true builds the controllers and requests an ad.
                if (value as Boolean) {
                    val event = FullscreenEventsListener()
                    requestListener = RequestCallback()
                    val videoListener = VideoListener()
                    this.videoListener = videoListener

                    // The unit controller carries the events listener and owns the video content
                    // controller; both are stored on the ad before the spot is created.
                    val unitController = InneractiveFullscreenUnitController()
                    unitController.setEventsListener(event)
                    fullscreenController = unitController

                    val contentController = InneractiveFullscreenVideoContentController()
                    contentController.setEventsListener(videoListener)
                    unitController.addContentController(contentController)
                    this.videoController = contentController
                    val spotManager = fullscreenController
                    val requestListener = requestListener
                    // The spot takes the stored request listener and the unit controller held in
                    // fullscreenController, and it is stored in adSpot before consent is applied
                    // and the ad is requested for the slot id.
                    val spot: InneractiveAdSpot = InneractiveAdSpotManager.get().createSpot()
                    spot.setRequestListener(requestListener)
                    spot.addUnitController(spotManager)
                    adSpot = spot
                    // Consent is applied before requestAd; the legislation consent is the IBA
                    // state recorded before the SDK initialized.
                    ConsentSettings.applyUserConsent(appServices, FyberState.ibaState == AdNetwork.IBA_SET_TO_TRUE, payloadData.isDataSharingAllowed)
                    spot.requestAd(InneractiveAdRequest(placementData.slotId))
                } else {
                    runWithEvent(AdError2(1, "Fyber SDK initialization failed"))
                }
                null
            }
            else -> with(target as BannerAdController) {
                // A null event skips the switch entirely, and events other than pause, attach and
                // resume are ignored.
                val event = value as AdUnitEvent?
                LoggerProvider.getLogger()
                adUnits.toString()
                if (event != null) {
                    when (event) {
                        // The units' pause and resume are the app's: the ads API's activity observer
                        // (ads4.AdsImpl) hands them to O7AdsNavidad, which posts them on this bus.
                        AdUnitEvent.CLIENT_LIFECYCLE_PAUSE -> {
                            LoggerProvider.getLogger()
                            adUnits.toString()
                            // Pause dispatches an event task, while attach submits an init task to
                            // the same executor.
                            executor.dispatch(AdapterEventTask(this, 20))
                        }
                        AdUnitEvent.ATTACH -> {
                            LoggerProvider.getLogger()
                            adUnits.toString()
                            executor.submit(AdapterInitTask(this, 27))
                        }
                        AdUnitEvent.CLIENT_LIFECYCLE_RESUME -> {
                            // Each resume resets the backoff step to 1 before any state check,
                            // even when nothing else follows.
                            backoffStep = 1L
                            LoggerProvider.getLogger()
                            adUnits.toString()
                            // A suspended container keeps its state; otherwise moveTo(RESUME)
                            // runs, and the stop task is dispatched only when it returns
                            // DISPLAYING.
                            if (displayState.isSuspended()) {
                                LoggerProvider.getLogger()
                                adUnits.toString()
                            } else if (displayState.moveTo(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                                LoggerProvider.getLogger()
                                adUnits.toString()
                            } else {
                                executor.dispatch(AdapterStopTask(this, 14))
                            }
                        }
                        else -> {}
                    }
                }
                LoggerProvider.getLogger()
                adUnits.toString()
                null
            }
        }
    }
}

/*
 * Builds or runs one of several objects or actions, chosen by the integer kind fixed at
 * construction; each branch casts target to the type that kind expects. Kinds 0 to 13 are matched
 * explicitly, and any other value falls to the RtbBidAdapter branch. Each invoke recomputes its
 * result, so repeated calls may create new objects or repeat side effects. A target of the wrong
 * type for its kind fails with ClassCastException.
 */
package ads.admob

import admob.hb.AdMobHbInterstitialAdapter
import ads.AdErrorMapper
import ads.AdxBannerAdapter
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.rtb.RtbFetcher
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel
import com.ixtenix.talkingtomtimerush.R
import app.time.DeviceTimeImpl
import ads.dsp.RtbBidAdapter
import app.ads.EnvironmentInfoImpl
import mraid.FullscreenAdController
import java.lang.ref.WeakReference
import app.component.ServiceLocator
import app.util.MiscUtils
import app.mobvista.MobvistaRewardedAdapter
import app.model.UrlPrefetcher
import app.factories.SelsaNixBindingImpl
import app.media.util.AdRequestBuilder
import app.util.mapping.DefaultRtbRequestProcessor
import app.fill.TaskScheduler
import lornetia.LorneTiaAds
import lornetia.LorneTiaLog
import ads.providers.VideoGalleryComponent
import app.common.ViewModelFactory

class SwitchSupplier(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // The banner is held only through a WeakReference, so this listener does not keep the
            // ad reachable.
            0 -> AdmobBannerAd.WeakAdListener(WeakReference(target as AdmobBannerAd))
            1 -> AdmobRequestConfigurator((target as NativeAdAdapter).appServices)

            // Supplies null when the adapter has no response; otherwise it supplies the result of
            // the call made with the response and the adapter.
            2 ->
                (target as AdMobHbInterstitialAdapter).let { adapter ->
                    adapter.response?.let { kotlin.jvm.internal.g_2.p(it, adapter) }
                }

            3 ->
                (target as AdxBannerAdapter).run {
                    // Reports the load error with code "0" through the adapter's event path (the
                    // wired Ad Manager banner, as DelegatingInvoker case 1). This branch supplies
                    // null.
                    runWithEvent(AdErrorMapper.toLoadError(0.toString(), "Adx was not initialized"))
                    null
                }

            4 -> {
                val activity = target as FragmentActivity
                ServiceLocator.instance // result unused
                val miscUtils = MiscUtils(0)
                val serviceLocator = ServiceLocator.instance
                // The component gets a new AdRequestBuilder, the shared ServiceLocator, a
                // MiscUtils built with 0, and the activity.
                VideoGalleryComponent(AdRequestBuilder(), serviceLocator, miscUtils, activity)
            }

            5 ->
                (target as DeviceTimeImpl).run {
                    // Settings.Global.BOOT_COUNT exists only from API 24 (N), so older devices
                    // supply 0 here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        0
                    } else {
                        Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)
                    }
                }

            6 -> kotlin.jvm.internal.g_2.u(target as Pair<*, *>)
            7 ->
                (target as EnvironmentInfoImpl).run {
                    // Example: an empty rest id gives "Android", and a rest id of "x1" gives
                    // "Android-x1".
                    val restId = context.getString(R.string.felis_config_rest_id)
                    if (restId.isEmpty()) "Android" else "Android-$restId"
                }

            // Each call creates a new prefetcher with its own RtbFetcher that runs on the given
            // scheduler.
            8 -> UrlPrefetcher(RtbFetcher(), target as TaskScheduler)
            9 ->
                (target as FullscreenAdController).run {
                    // The close request is set before finish, so the ad may finish; finish sends
                    // the close events.
                    closeRequested = true
                    finish()
                    Unit
                }
            10 -> {
                (target as SelsaNixBindingImpl).engineMessenger.sendMessage("SelsaNixPlugin", "SetNewsReady", "true")
                Unit
            }
            // ViewModelProvider scoped to the fragment returns the ShowCaseViewModel it already
            // holds, so the factory runs only when the view model is first created.
            11 -> (target as ShowCaseFragment).let { ViewModelProvider(it, ViewModelFactory { it.dependencies.getShowCaseFactory() })[ShowCaseViewModel::class.java] }
            12 -> {
                LorneTiaLog.logBreadcrumb("Splash ad loaded")
                (target as LorneTiaAds).run {
                    // Completing the deferred and then clearing it makes later calls only log:
                    // with splashDeferred null, nothing is completed again.
                    splashDeferred?.let {
                        it.complete(Unit)
                        splashDeferred = null
                    }
                }
                Unit
            }
            // Same pattern as kind 2, applied to the Mobvista adapter: it supplies null when there
            // is no response.
            13 ->
                (target as MobvistaRewardedAdapter).let { adapter ->
                    adapter.response?.let { kotlin.jvm.internal.g_2.p(it, adapter) }
                }
            else ->
                (target as RtbBidAdapter).run {
                    // RtbBidAdapter's request processor: not a test request, no extra processors.
                    DefaultRtbRequestProcessor(
                        isTest = false,
                        config = adAdapterDelegate,
                        context = context,
                        payload = adapterPayload,
                        adSize = adNetworkCallbacks,
                        adType = adType,
                        processors = emptyList(),
                        requestId = rtbAdAdapterId,
                        adAdapterFactories = adAdapterFactories,
                    )
                }
        }
}

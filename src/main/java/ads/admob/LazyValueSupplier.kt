package ads.admob

import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.session.SessionFlags
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.squareup.moshi.Moshi
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import app.appstate.AdEvents2
import app.ads.EnvironmentInfoImpl
import app.mobvista.MintegralBanner
import app.media.util2.AppUtils
import presentation.AppServices
import services.AnalyticsRegistry
import java.util.PriorityQueue
import coil3.ComponentRegistry

/**
 * The unchecked cast is on case 7's factory entries, each assumed to return a List.
 */
@Suppress("UNCHECKED_CAST")
class LazyValueSupplier(
    val target: Any,
    val caseId: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
        0 -> AdmobRequestConfigurator(target as AppServices)
        1 -> AdmobRequestConfigurator(target as AppServices)
        // The JSON adapter of a DSP news creative.
        2 -> (target as Moshi).adapter(DspCreative.TalbeVio::class.java)
        // This gives a BCP 47 tag, for example "en-US".
        3 -> (target as EnvironmentInfoImpl).locale.getValue().toLanguageTag()
        // A player factory of a player module: neither is in the tree, and nothing creates this
        // case.
        4 -> null
        5 -> (target as FullscreenRendererActivity).viewModel.ad.isReady()
        6 -> {
                com.bugsnag.android.Bugsnag.getClient().notify(target as Throwable, null)
                Unit
            }
        7 -> run {
                val registry = target as ComponentRegistry
                // The image library's decoder factories: its registry runs each lazy factory in
                // order, appends the results, then empties its (private) list of factories, so a
                // later call with no new factories gets an empty list; its public
                // decoderFactories gives that list.
                registry.decoderFactories
            }
        8 -> run {
                val activity = target as MainActivity
                // Window flags are cleared first. Then the backgrounded callback runs, the
                // foreground flag is reset, tracking stops, and APP_PAUSED is recorded, in that
                // order.
                activity.window.clearFlags(4718592)
                activity.pause()
                SessionFlags.activityResumed = false
                AnalyticsRegistry.performance().stopTracking()
                activity.appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.APP_PAUSED)
                Unit
            }
        // A session timer set to its clock's time: the timer class (and its clock) stand nowhere
        // in the tree and nothing creates this case.
        9 -> null
        10 -> run {
                // MintegralBanner's init failure: the Mobvista SDK did not start, reported as a
                // load error like the other Mintegral adapters' (DelegatingInvoker case 11).
                val adapter = target as MintegralBanner
                adapter.runWithEvent(AppUtils.notInitializedError())
                null
            }
        // The task queue that held the comparator is not in the tree: the target is the
        // comparator.
        else -> PriorityQueue(10, target as Comparator<Any?>)
    }
}

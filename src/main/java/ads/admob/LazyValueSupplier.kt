package ads.admob

import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.session.SessionState
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import app.appstate.AppStateMetadataTracker
import app.ads.EnvironmentInfoImpl
import mraid.PlayerFactory
import mraid.PlayerModule
import pj.TrackingManager
import app.mobvista.MintegralBanner
import app.media.util2.AppUtils
import presentation.AppServices
import ad.strategy.TaskQueue
import java.util.PriorityQueue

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
        2 -> (target as xv.g0_2).a(DspCreative.TalbeVio::class.java)
        // This gives a BCP 47 tag, for example "en-US".
        3 -> (target as EnvironmentInfoImpl).locale.getValue().toLanguageTag()
        4 -> {
                val module = target as PlayerModule
                PlayerFactory(module.context, module.config)
            }
        5 -> (target as FullscreenRendererActivity).viewModel.ad.isReady()
        6 -> {
                com.bugsnag.android.Bugsnag.getClient().notify(target as Throwable, null)
                Unit
            }
        7 -> run {
                val registry = target as t7.b_2
                val factories = registry.e
                val list = ArrayList<Any?>()
                // Results are appended in factory order. Then e is emptied, so a later call with
                // no new factories returns an empty list.
                for (index in 0 until factories.size) {
                    list.addAll((factories[index] as () -> List<Any?>).invoke())
                }
                registry.e = emptyList()
                list
            }
        8 -> run {
                val activity = target as MainActivity
                // Window flags are cleared first. Then the backgrounded callback runs, the
                // foreground flag is reset, tracking stops, and APP_PAUSED is recorded, in that
                // order.
                activity.window.clearFlags(4718592)
                activity.onBackgrounded()
                SessionState.isForeground = false
                TrackingManager.getInstance().stopTracking()
                activity.appStateMetadataTracker.track(AppStateMetadataTracker.AppState.APP_PAUSED)
                Unit
            }
        9 -> run {
                // MintegralBanner's init failure: the Mobvista SDK did not start, reported as a
                // load error like the other Mintegral adapters' (DelegatingInvoker case 11).
                val adapter = target as MintegralBanner
                adapter.runWithEvent(AppUtils.notInitializedError())
                null
            }
        else -> PriorityQueue(10, (target as TaskQueue).comparator)
    }
}

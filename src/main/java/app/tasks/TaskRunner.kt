/*
 * Runs one deferred action chosen by the kind code fixed at construction, casting target to the
 * type that kind expects. Most branches hand target to a static method on that type, while the
 * rest call its members directly. A target of the wrong type fails at the cast when run.
 */
package app.tasks

import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import com.amazon.device.ads.DTBMetricsConfiguration
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.impl.communicator.MessagingServiceImpl
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFd1fSDK
import com.chartboost.sdk.impl.j4_2
import com.inmobi.ads.controllers.a_2
import com.inmobi.media.c0_2
import com.inmobi.media.m1_2
import com.ironsource.dp_2
import com.ironsource.iq_2
import com.ironsource.qo_2
import com.ironsource.yi_2
import com.dorlebex.sdk.api.general.utils.DorlebexAsyncTask
import app.factories.SelsaNixBridge
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader
import app.sqlite.SqlQuery
import app.sqlite.TaskScheduler
import actions.PendingAction
import jobs.DeferredJob
import video.PlayerViewHost
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

public class TaskRunner(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        // No branch handles kind 12, so it and any value above 25 reach the last branch.
        when (kind) {
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> (target as Toolbar).p()
            2 -> {
                target as TaskScheduler
                // Submits the pending task to the target's executor instead of running it on this
                // thread.
                target.executor.execute(target.pendingTask)
            }
            3 -> {
                target as SqlQuery
                // Passes the stored SQL and bind arguments to the delegate unchanged.
                target.delegate.onQuery(target.sql, target.bindArgs)
            }
            4 -> DTBMetricsConfiguration.a(target as DTBMetricsConfiguration?)
            5 -> com.applovin.impl.adview.a_2.s(target as com.applovin.impl.adview.a_2)
            6 -> MessagingServiceImpl.b(target as AppLovinCommunicatorMessage)
            7 -> AFLogger.b((target as Function<*>) as Function1<String?, Unit>)
            8 -> AFd1fSDK.c(target as AFd1fSDK?)
            9 -> j4_2.i(target as j4_2?)
            10 -> a_2.f.a(target as a_2)
            11 -> c0_2.c(target as Function0<*>?)
            13 -> m1_2.e(target as m1_2?)
            14 -> iq_2.b(target as iq_2?)
            15 -> com.ironsource.lifecycle.b_2.d(target as com.ironsource.lifecycle.b_2?)
            16 -> qo_2.d(target as dp_2?)
            17 -> com.jwplayer.a.a.f_2.p(target as WebView)
            18 -> com.jwplayer.api.b_2.c(target as com.jwplayer.api.b_2)
            19 -> DorlebexAsyncTask.b(target as DorlebexAsyncTask?)
            20 -> {
                target as PlayerViewHost
                val view = target.playerLayout
                // The layout is removed only when present; a null playerLayout leaves the
                // container as it is.
                if (view != null) {
                    target.container.removeView(view)
                }
            }
            21 -> {
                target as SelsaNixBridge
                // The breadcrumb is reported before initNews, so it is recorded even if that call
                // throws.
                FelisErrorReporting.reportBreadcrumb("SelsaNixManager", "initNews")
                target.initNews()
            }
            22 -> (target as PendingAction).perform()
            23 -> SmaatoSdkViewModel.b(target as SmaatoSdkViewModel)
            24 -> InterstitialAdLoader.b(target as yi_2)
            25 -> DeferredJob.Actions.execute(target as DeferredJob?)
            else -> {
                target as SAManagedAdActivity
                // With b null, the safe call skips both onEvent and the s() call.
                target.b?.onEvent(target.s(), g00.h_2.adPaused)
            }
        }
    }
}

/*
 * Runnable that carries one target c and one case number b_5, so a single class can be posted to
 * handlers or executors for many unrelated tasks. run picks the action by b_5 and casts c to the
 * type that action needs. Most cases forward c to one method of that type; a few run several steps
 * inline.
 */
package androidx.activity

import android.view.View
import androidx.media3.exoplayer.audio.CleanupTask
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper
import com.amazon.device.ads.DTBAdMRAIDController
import com.chartboost.sdk.impl.fj_2
import com.inmobi.media.K1
import com.inmobi.media.X5
import com.inmobi.media.Z2
import com.inmobi.media.g6_2
import com.inmobi.media.t7_2
import com.ironsource.`bt_2$b`
import com.ironsource.ct_2
import com.ironsource.jj
import com.ironsource.ps_2
import com.ironsource.ts_2
import com.ironsource.x5_2
import com.dorlebex.sdk.api.general.utils.DorlebexAsyncTask
import app.factories.SelsaNixBridge
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor
import com.smaato.sdk.richmedia.widget.ResizeManager
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.banners.BannerView
import com.ysocorp.ysonetwork.webview.YNWebViewFragment
import compose.CoroutineService
import database.RefreshTracker
import deferred.DeferredAction
import events.AdEvent
import holders.ActivityHolder
import java.lang.ref.WeakReference
import app.ads2.ManagedAdUnit
import tasks.ScheduledTask
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity
import app.visibility.VisibilityMode

// Runs one of several actions on c, chosen by b_5.
class l_2(@JvmField val c: Any, @JvmField val b_5: Int) : Runnable {
  override fun run() {
    // An unknown b_5 falls to else, which casts c to SelsaNixBridge. Any other type throws
    // ClassCastException.
    when (b_5) {
      // Runs the stored callback once, then clears it, so a later run for the same host does
      // nothing.
      0 -> { val promoHost = c as ComponentActivity.j_2
        val reportFullyDrawn = promoHost.c
        if (reportFullyDrawn != null) {
          reportFullyDrawn.run()
        promoHost.c = null
      } }
      1 -> (c as HlsSampleStreamWrapper.Callback).onPrepared()
      2 -> (c as ScheduledTask).execute()
      // Records the show time, then maybe schedules a CleanupTask, then tells listener b the ad
      // was shown, then calls o.c() and p's onAdShown. The null-safe calls skip b and p when they
      // are absent.
      3 -> {
        val saManagedAdActivity = c as SAManagedAdActivity
        val startTime = i_2.d()
        saManagedAdActivity.performanceMetrics.startTime.timestamp = startTime
        val config = saManagedAdActivity.c
        if (config?.g == VisibilityMode.VisibleWithDelay) {
          // The delayed task holds the activity only weakly, so waiting 2000 ms does not keep a
          // finished activity in memory.
          val weakRef = WeakReference<SAManagedAdActivity>(saManagedAdActivity)
          val runnable = CleanupTask(weakRef, 2)
          saManagedAdActivity.d.postDelayed(runnable, 2000)
        }
        saManagedAdActivity.b?.onEvent(
          saManagedAdActivity.r(),
          AdEvent.adShown,
        )
        saManagedAdActivity.o.c()
        saManagedAdActivity.p?.onAdShown()
      }
      4 -> DTBAdMRAIDController.c(c as DTBAdMRAIDController)
      5 -> (c as View).requestLayout()
      6 -> `bt_2$b`.c(c as ps_2)
      7 -> ct_2.g(c as ts_2)
      8 -> jj.g(c as jj)
      9 -> x5_2.M(c as x5_2)
      10 -> DorlebexAsyncTask.b(c as DorlebexAsyncTask)
      11 -> ViewVisibilityObserver.b(c as ViewVisibilityObserver)
      12 -> {
        val manager = c as ResizeManager
        Objects.onNotNull(manager.e, com.smaato.sdk.banner.viewmodel.e_2(manager, 6))
      }
      13 -> UnityAdsImplementation.a(c as IUnityAdsTokenListener)
      14 -> BannerView.a(c as BannerView)
      15 -> {
        // The cast to a function type cannot be checked at run time; a mismatch fails only when
        // the function is called.
        @Suppress("UNCHECKED_CAST")
        com.vungle.ads.internal.util.r_2.b(c as () -> Unit)
      }
      16 -> YNWebViewFragment.b(c as YNWebViewFragment)
      17 -> (c as ManagedAdUnit).refresh()
      18 -> fj_2.a(c as fj_2)
      19 -> DeferredAction.perform(c as DeferredAction)
      20 -> {
        val activityHolder = c as ActivityHolder
        activityHolder.repeatAnimator.start()
      }
      21 -> K1.f(c as K1)
      22 -> X5.a(c as X5)
      23 -> Z2.a(c as Z2)
      24 -> g6_2.b(c as g6_2)
      25 -> t7_2.a(c as t7_2)
      26 -> (c as MraidInteractor).handleVisibilityParamsCheck()
      27 -> {
        // Only the caller that flips refreshPending from false to true queues refreshRunnable, so
        // repeated runs while one is pending queue nothing more. It also needs at least one
        // observer. useTransactionExecutor picks which database executor runs it.
        val tracker = c as RefreshTracker
        val finViewability = tracker.observerCount
        val readyToCheckViewability = finViewability > 0
        val shouldStartCsmCheck = tracker.refreshPending.compareAndSet(false, true)
        if (shouldStartCsmCheck && readyToCheckViewability) {
          val executor = if (tracker.useTransactionExecutor) {
            tracker.database.internalTransactionExecutor
          } else {
            tracker.database.internalQueryExecutor
          }
          executor.execute(tracker.refreshRunnable)
        }
      }
      28 -> {
        val coroutineService = c as CoroutineService
        // The pending flag is cleared before the check, so it stays cleared even when the check
        // throws. lastHoverEvent must be non-null and must be the hover-exit event the message
        // names.
        coroutineService.hoverExitPending = false
        val event = coroutineService.lastHoverEvent!!
        if (event.actionMasked != 10) {
          throw IllegalStateException(
            "The ACTION_HOVER_EXIT event was not cleared.",
          )
        }
        coroutineService.sendMotionEvent(event)
      }
      else -> { val selsaNixHost = c as SelsaNixBridge
        FelisErrorReporting.reportBreadcrumb("SelsaNixManager", "onBackPressed")
        selsaNixHost.onBackPressed()
      } }
  }
}

/*
 * Bundles several unrelated deferred actions in one Runnable. The type picks a branch, which casts
 * the target to the class that branch needs and calls into it. A wrong target class fails with
 * ClassCastException when run. Types outside 0 to 6 start the target AnimationController's
 * animator.
 */
package app.report

import ads.adapter.BaseAdAdapter
import animation.AnimationController
import app.ads.callbacks.CallbackConsumer
import app.ads.runnables.CachedResponseLogTask
import app.banner.BannerAdController
import com.bugsnag.android.ndk.NativeBridge
import com.ixtenix.engine.promo.SelsaNixManager
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.video.vast.model.VastBeaconEvent
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel
import web.AppWebView

/**
 * Runs one of several deferred actions on [target], chosen by [type].
 */
class TaskRunnable(
    private val target: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as NativeBridge).refreshSymbolTable()
            1 -> (target as BaseAdAdapter<*>).load()
            2 -> {
                val manager = target as SelsaNixManager
                // The initNews breadcrumb is reported under the manager's logger name before the
                // manager is added as a listener on its eventSource.
                FelisErrorReporting.reportBreadcrumb(SelsaNixManager.logger.name, "initNews")
                manager.lifecycleOwner.lifecycle.a(manager)
                manager.eventSource.addListener(manager)
            }
            3 -> {
                val task = target as CachedResponseLogTask
                // When the task has no adListener, nothing is notified.
                task.adListener?.onAdShown(task)
            }
            4 -> {
                val model = target as VastVideoPlayerModel
                model.c(VastBeaconEvent.SMAATO_VIEWABLE_IMPRESSION)
                // Objects.onNotNull runs the CallbackConsumer only when the listener read from the
                // model is non-null.
                Objects.onNotNull(model.c.get() as VastVideoPlayer.EventListener?, CallbackConsumer(10))
            }
            5 -> (target as BannerAdController).refreshAdRespectingTime(false)
            6 -> (target as AppWebView).settings.javaScriptEnabled = true
            else -> (target as AnimationController).animator.start()
        }
    }
}

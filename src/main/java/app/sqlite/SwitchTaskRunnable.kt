/*
 * Runs one of several unrelated deferred calls from a single Runnable. The constructor stores
 * three untyped arguments and an integer kind, and run() casts the arguments to the types the
 * chosen branch needs before forwarding them. Kind 0 reports a SQL string and its bind arguments
 * to a query callback, kind 6 drives a native ad unit through lookup and show, and the other kinds
 * forward to static helpers. Arguments must match the kind, or run() throws at a cast.
 */
package app.sqlite

import ad.adapters.NativeAdAdapter
import android.app.Activity
import android.content.Context
import android.os.Build
import app.adapter.AdUnitsEventListener
import app.event.AdLoadFailedEvent
import app.tasks.TaskRunner
import ads.markers.AdMarkerType
import ads.markers.LoggerProvider
import ads.results.AdUnitState
import ads.units.NativeAdUnit
import com.amazon.device.ads.p_2
import com.applovin.impl.em_2
import com.applovin.impl.vj_2
import com.applovin.impl.wj_2
import com.applovin.impl.y6_2
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.ironsource.io_2
import com.ironsource.jo_2
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.qi_2
import com.ironsource.qo_2
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowModuleDecoratorTimeout
import com.unity3d.services.ads.operation.show.ShowOperationState
import handler.TaskHandler
import java.util.Objects
import payload.TaskPayload
import result.TaskResult

/**
 * Runs one of several deferred tasks; [kind] selects which one and how the
 * three arguments are interpreted.
 */
class SwitchTaskRunnable(@JvmField val first: Any?,
                         @JvmField val second: Any?,
                         @JvmField val third: Any?,
                         @JvmField val kind: Int) : Runnable {

    /** Variant that takes the string argument last; it is stored as [second]. */
    constructor(first: Any?, third: Any?, second: String?, kind: Int) : this(first, second, third, kind)

    override fun run() {
        when (kind) {
            0 ->{
                with(first as SqlDelegateHolder){
                    // The List cast is unchecked, so element types are not verified here. A null
                    // holder or SQL string fails at the non-null casts.
                    delegate.onQuery(second as String, third as List<Any>)
                }
            }
            1 ->{
                em_2.e(first as em_2?, second as wj_2?, third as vj_2.a_2?)
            }
            2 ->{
                y6_2.a_2.a(first as y6_2.a_2?, second as y6_2?, third as Exception?)
            }
            3 ->{
                // This callee takes the string argument last, after third.
                com.chartboost.sdk.impl.b_2.a(first as AdCallback?, third as Ad?, second as String?)
            }
            4 ->{
                qi_2.s(first as IronSourceError?, second as AdInfo?, third as qi_2?)
            }
            5 ->{
                qo_2.e(first as Context?, second as jo_2?, third as io_2?)
            }
            6 ->{
                with(first as NativeAdUnit){
                    val logger = LoggerProvider.getLogger()
                    AdMarkerType.markerFor(adUnitConfig)
                    Objects.requireNonNull(logger)
                    // layoutInDisplayCutoutMode exists only from API 28. The mode stays null below
                    // that, without an Activity, or when the Activity has no window.
                    displayCutoutMode = if (Build.VERSION.SDK_INT >= 28 && second != null) {
                        (second as Activity?)?.window?.attributes?.layoutInDisplayCutoutMode
                    } else {
                        null
                    }
                    // The failure event is dispatched on every run of this branch, before and
                    // regardless of the result lookup.
                    eventHub.dispatcher.dispatch(AdLoadFailedEvent(adUnitConfig))
                    // A null third clears any earlier listener.
                    eventListener = third as AdUnitsEventListener?
                    val adUnitResult = findResult(true)
                    // With no stored result, only the kind-22 task is queued and nothing is shown.
                    if (adUnitResult == null) {
                        taskQueue.post(TaskRunner(this, 22))
                        Objects.requireNonNull(LoggerProvider.getLogger())
                    } else {
                        val nativeAdAdapter = adUnitResult.adapter as NativeAdAdapter?
                        taskQueue.post(p_2(this, second as Activity?, 19))
                        val prepareNativeRunnable = com.amazon.aps.shared.util.d_2(
                                this,
                                nativeAdAdapter,
                                second as Activity?,
                                2)
                        // The result is marked EXPIRED and written back to resultStore only after
                        // both tasks have been posted to taskQueue.
                        val adUnitCloseState = AdUnitState.EXPIRED
                        taskQueue.post(prepareNativeRunnable)
                        adUnitResult.state = adUnitCloseState
                        resultStore.update(adUnitResult)
                    }
                    Objects.requireNonNull(LoggerProvider.getLogger())
                }
            }
            7 ->{
                ShowModuleDecoratorTimeout.a(first as ShowOperationState?, third as UnityAds.UnityAdsShowError?, second as String?)
            }
            else ->{
                // Any kind not matched above lands here, including negative values and values
                // above 7.
                TaskHandler.Deliverer.deliver(first as TaskHandler?, second as TaskPayload?, third as TaskResult?)
            }
        }
    }
}

/*
 * Packs one of several deferred calls into a single Runnable: the integer kind chooses which call
 * run makes, and receiver and argument are cast to the types that branch expects before being
 * passed on. A caller builds an instance from a kind and its two operands and hands it to any
 * executor or handler. The instance keeps no state beyond those three values. The casts are
 * checked only when run executes, so a kind paired with the wrong operand types fails there with a
 * ClassCastException. Any kind without its own branch falls into the last branch, which expects a
 * view and a Context.
 */
package app.dispatch

import android.app.Activity
import android.app.ApplicationExitInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.ProgressBar

import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.xt_2
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.impl.j6_2
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.ServerSideInsertedAdsMediaSource
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.e9_2
import com.inmobi.media.ib_2
import com.inmobi.media.s0_2
import com.inmobi.media.zc_2
import com.jwplayer.pub.api.events.MuteEvent
import com.ixtenix.felis.MainActivity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.talkingtomtimerush.R
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import app.felis.main.MultiCallback
import app.navigation.NavigationProvider
import app.navigation.Destination
import app.immersive.ImmersiveDialog
import app.compat.CoroutineExecutors
import ads.markers.LoggerProvider
import cylalix.bridge.OmidAdSession
import futures.BaseFuture
import futures.ResultFuture
import lifecyclebinding.LifecycleBinding
import lifecyclebinding.LifecycleBoundComponent
import scheduler.RunGuard
import confirmation.ConfirmationGate

class DispatchRunnable(val receiver: Any?, val argument: Any?, val kind: Int) :
    Runnable {
    override fun run() {

        when (kind) {
            // For kind 0, run0 either cancels the result future or links it to the worker's
            // foreground info, depending on whether the runner's own future was already cancelled.
            0 -> run0(
                receiver as ForegroundInfoRunner,
                argument as ResultFuture<Any?>
            )

            1 -> {
                run1(receiver as com.applovin.impl.sdk.k_2, argument as String)
            }

            2 -> {
                ImageViewUtils.c(receiver as ImageView, argument as Bitmap)
            }

            3 -> {
                j6_2.c(receiver as RewardedCallback, argument as Rewarded)
            }

            4 -> {
                DownloadHelper.f(receiver as DownloadHelper, argument as DownloadHelper.Callback)
            }

            5 -> {
                ServerSideInsertedAdsMediaSource.a(receiver as ServerSideInsertedAdsMediaSource, argument as AdPlaybackState)
            }

            6 -> {
                run6(receiver as com.inmobi.ads.controllers.e_2, argument as zc_2)
            }

            7 -> {
                e9_2.D(
                    receiver as e9_2, argument as AdMetaInfo
                )
            }

            8 -> {
                ib_2.a(
                    receiver as ib_2, argument as String
                )
            }

            9 -> {
                s0_2.a(
                    receiver as s0_2, argument as ApplicationExitInfo
                )
            }

            10 -> {
                com.jwplayer.ui.d.h_2.e(
                    receiver as com.jwplayer.ui.d.h_2, argument as com.jwplayer.ui.d.k_2
                )
            }

            // Kind 11 only constructs a LifecycleBinding and discards the reference, so any effect
            // of this branch comes from that constructor.
            11 -> LifecycleBinding(
                argument as androidx.lifecycle.h_2,
                receiver as LifecycleBoundComponent
            )

            12 -> run12(
                receiver as OmidAdSession,
                argument as MuteEvent
            )

            13 -> {
                run13(receiver as MainActivity, argument as String)
            }

            // The receiver is cast to a nullable type here, so a null adapter reaches run14 and
            // nothing happens.
            14 -> run14(
                receiver as AdAdapter?,
                argument as Activity
            )

            15 -> run15(
                receiver as EventListenerNotifications,
                argument as Consumer<*>
            )

            16 -> run16(
                receiver as RunGuard,
                argument as Runnable
            )

            17 -> {
                ShowOperationState.a(
                    receiver as ShowOperationState,
                    argument as UnityAds.UnityAdsShowCompletionState
                )
            }

            else -> {
                // Every kind outside 0 to 17 ends up here, negative values included.
                val view = receiver as tv.superawesome.sdk.publisher.a_2
                val context = argument as Context
                val callback = MultiCallback(context, 7)
                // When d is true, the callback runs only through the confirmation gate's onPassed.
                // Otherwise it runs at once.
                if (view.d) {
                    val viewContext = view.getContext()
                    val job = view.v
                    // Any gate still stored in v is dismissed before it is replaced, so it is not
                    // left showing next to the new one.
                    job?.dismiss()
                    val gate = ConfirmationGate()
                    view.v = gate
                    // onPassed is assigned before show, so the callback is already in place once
                    // the gate is visible.
                    gate.onPassed = callback
                    gate.show(viewContext)
                } else {
                    callback.invoke()
                }
            }
        }
    }

    /**
     * The flag is cleared before the task starts, so it already reads false while the task runs,
     * and stays false even if the task throws.
     */
    private fun run16(receiver: RunGuard, argument: Runnable) {
        receiver.scheduled.set(false)
        argument.run()
    }

    private fun run15(
        receiver: EventListenerNotifications, argument: Consumer<*>
    ) {
        EventListenerNotifications.h(receiver, argument)

    }

    companion object {

        @JvmStatic
        fun run6(
            receiver: com.inmobi.ads.controllers.e_2,
            argument: zc_2
        ) {
            com.inmobi.ads.controllers.e_2.o(receiver, argument)
        }

        private fun run12(receiver: OmidAdSession, argument: MuteEvent) {
            receiver.onMute(argument)
        }

        private fun run13(receiver: MainActivity, argument: String) {
            // The boolean resource chooses between an in-app web page destination and the spinner
            // plus background path below.
            if (receiver.resources.getBoolean(R.bool.felis_open_urls_internally)) {
                NavigationProvider.from(receiver).navigate(
                    Destination.WebPage(argument, "Destination.DEFAULT_VALUE", false, true),
                    null
                )
            } else {
                val uri = Uri.parse(argument)
                val dialog = ImmersiveDialog(receiver)
                // A transparent background and no title bar leave only the large spinner visible.
                // The title feature must be requested before setContentView, which is why these
                // calls come in this order.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                val bar = ProgressBar(receiver, null, android.R.attr.progressBarStyleLarge)
                dialog.requestWindowFeature(1)
                dialog.setContentView(bar)
                // Because the dialog cannot be cancelled, Back does not hide the spinner while the
                // background task has the URI.
                dialog.setCancelable(false)
                dialog.setOwnerActivity(receiver)
                try {
                    dialog.show()
                } catch (e: Exception) {
                    // a failed progress dialog does not stop opening the URL
                }
                // The background task receives the dialog, the parsed URI and the activity, and it
                // runs even if show threw.
                CoroutineExecutors.background.execute(xt_2(dialog, uri, receiver, 4))
            }
        }

        /**
         * A null adapter is skipped silently. Otherwise its ad unit id is logged before prepare is
         * called with the activity.
         */
        private fun run14(receiver: AdAdapter?, argument: Activity) {
            if(receiver != null){
                val logger = LoggerProvider.logger()
                logger.debug("adapter "+receiver.getAdUnitId())
                receiver.prepare(argument)
            }
        }

        private fun run1(
            receiver: com.applovin.impl.sdk.k_2?,
            argument: String
        ) {
            com.applovin.impl.sdk.k_2.r(receiver, argument)
        }

        private fun run0(receiver: ForegroundInfoRunner, argument: ResultFuture<Any?>) {
            // If the runner's future already holds Cancelled, the result future is cancelled too,
            // and foreground info is never requested from the worker.
            if (receiver.future.value is BaseFuture.Cancelled) {
                argument.cancel(true)
                return
            }

            argument.setFuture(receiver.worker.getForegroundInfoAsync())
        }
    }
}

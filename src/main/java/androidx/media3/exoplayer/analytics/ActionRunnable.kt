/*
 * Packs one deferred call into a Runnable so it can be queued and run later on whichever thread
 * executes it. The constructor keeps a selector and two untyped operands. run() switches on the
 * selector, casts the operands to the types that branch needs and forwards them to a static
 * helper, a listener or a short inline routine. Selectors 0 to 21 each name one call, and any
 * other value loads an image. Operands of the wrong type fail with ClassCastException only when
 * run() executes, not at construction.
 */
package androidx.media3.exoplayer.analytics

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.PlaybackMetrics
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView
import audio.CodecErrorRelay
import cache.EntryCache
import com.applovin.impl.adview.g_2
import com.applovin.impl.h2_2
import com.applovin.impl.p1_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.z6_2
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.ads.LoadAdError
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.P1
import com.inmobi.media.b2_2
import com.inmobi.media.h7_2
import com.inmobi.media.pa_2
import com.inmobi.media.qa_2
import com.inmobi.media.wa_2
import com.ironsource.bw_2
import com.ironsource.`ct_2$a`
import com.ironsource.iq_2
import com.ironsource.ns_2
import com.ironsource.ts_2
import com.ironsource.xm_2
import com.ixtenix.talkingtomtimerush.R
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.squareup.picasso.Picasso
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import errors.BidMachineError
import app.event.BareEvent
import google.RequestAdapter
import googlealt.AltLoadAdapter
import inventory.AdError2
import lambdas.UnaryCallback
import listeners.EventHandler
import app.model.RtbRendererController
import support.Platform

/** Runs one of several deferred calls; [kind] selects the call, [target] and [argument] are its operands. */
class ActionRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Casts written with a question mark, such as Context?, let a null operand reach the callee,
     * while non-null casts such as DecoderCounters or VideoSize throw on null before anything is
     * called.
     */
    override fun run() {
        when (kind) {
            0 -> MediaMetricsListener.b(target as MediaMetricsListener, argument as PlaybackMetrics?)
            1 -> h2_2.a(target as h2_2, argument as Context?)
            2 -> p1_2.d(target as g_2, argument as Runnable?)
            3 -> ImageViewUtils.b(target as ImageView?, argument as Bitmap?)
            4 -> z6_2.c(target as Context?, argument as String?)
            5 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                val decoderCounters = argument as DecoderCounters
                // ensureUpdated is called first so the counters' latest values are visible to the
                // thread running this listener call.
                decoderCounters.ensureUpdated()
                // castNonNull performs no check, so a null value makes the call that follows throw
                // NullPointerException.
                Util.castNonNull(dispatcher.b).onAudioDisabled(decoderCounters)
            }
            6 -> Util.castNonNull((target as VideoRendererEventListener.EventDispatcher).b)
                .onVideoSizeChanged(argument as VideoSize)
            7 -> bw_2.j(target as bw_2, argument as Array<iq_2>?)
            8 -> `ct_2$a`.b(target as ns_2, argument as ts_2?)
            9 -> xm_2.c(target as xm_2, argument as Runnable?)
            10 -> SmaatoSdkRepository.q(target as SmaatoSdkRepository, argument as Consumer<*>?)
            11 -> BiddingBaseManager.b(target as BiddingBaseManager, argument as String?)
            // Checks run in a fixed order. A stored error response is reported first, with its
            // reason and details. Next the context must pass the static check, and then the
            // adapter must still be present before show is called. Code 7 covers both the error
            // response and a failed check, while code 9 means the adapter was cleared.
            12 -> {
                val renderer = target as RtbRendererController
                val context = renderer.bidContext
                val error = context.response
                if (error == null) {
                    if (kotlin.jvm.internal.g_2.r(context, renderer)) {
                        val adapter = renderer.adapter
                        if (adapter != null) {
                            // argument is cast to Activity only on this path, so the failure paths
                            // never read it.
                            adapter.show(context, argument as Activity, renderer)
                        } else {
                            renderer.reportFailure(AdError2(9, "O7InventoryRendererAdapter already cleaned up"))
                        }
                    } else {
                        renderer.reportFailure(AdError2(7, "Rtb winning context is null"))
                    }
                } else {
                    val reason = error.reason
                    val details = error.details
                    val message = error.message
                    renderer.reportFailure(AdError2(7, message, reason, details))
                }
            }
            13 -> {
                val relay = target as CodecErrorRelay
                val level = Platform.level
                val callback = relay.callback
                // argument must be a non-null Exception, and it is passed on unchanged as the
                // audio codec error.
                callback.`this$0`.s.onAudioCodecError(argument as Exception)
            }
            14 -> P1.y(target as P1, argument as AdMetaInfo?)
            15 -> h7_2.a(target as b2_2, argument as h7_2?)
            16 -> qa_2.a(target as UnaryCallback, argument as pa_2?)
            17 -> wa_2.a(target as UnaryCallback, argument as wa_2?)
            18 -> EntryCache.Updater.update(target as EntryCache, argument as LongSparseArray<*>?)
            19 -> (target as EventHandler).onEvent(argument as BareEvent)
            // Kinds 20 and 21 differ only in callback type: both wrap the load error's code and
            // message in a LOAD_FAILED BidMachineError and report it against the callback's
            // handle.
            20 -> {
                val callback = target as RequestAdapter.Callback
                val error = argument as LoadAdError
                callback.listener.onLoadFailed(
                    callback.handle,
                    BidMachineError(BidMachineError.LOAD_FAILED, error.code, error.message)
                )
            }
            21 -> {
                val callback = target as AltLoadAdapter.Callback
                val error = argument as LoadAdError
                callback.listener.onLoadFailed(
                    callback.handle,
                    BidMachineError(BidMachineError.LOAD_FAILED, error.code, error.message)
                )
            }
            else -> {
                // Fallback branch: target is the image URL and argument is the ImageView. orEmpty
                // turns a null URL into an empty string, so null and empty both take the
                // fallback-drawable branch.
                val url = target as String?
                val safeUrl = url.orEmpty()
                val imageView = argument as ImageView
                if (safeUrl.isEmpty()) {
                    // Visibility is left unchanged on this path, so a hidden view stays hidden
                    // while holding the fallback drawable.
                    Picasso.get().load(R.drawable.bg_jw_no_image).into(imageView)
                } else {
                    // Bare names are treated as bundled asset paths
                    val resolvedUrl = if (!safeUrl.startsWith("/") && !safeUrl.contains("//")) {
                        "file:///android_asset/$safeUrl"
                    } else {
                        safeUrl
                    }
                    // The view is made visible before the load so the error drawable can show on
                    // failure. noPlaceholder leaves the current content in place until Picasso
                    // delivers a result.
                    imageView.visibility = View.VISIBLE
                    Picasso.get().load(resolvedUrl)
                        .error(R.drawable.bg_jw_no_image)
                        .noPlaceholder()
                        .into(imageView)
                }
            }
        }
    }
}

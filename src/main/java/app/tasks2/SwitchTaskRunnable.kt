/*
 * Runs one of six actions on three untyped arguments, chosen by kind. Kind 0 starts emoji font
 * loading on an executor it owns and shuts that executor down on failure. Kind 2 wraps a command
 * with its callback and hands it to the serial executor's inner executor. Kind 3 notifies purchase
 * listeners about one product and purchase. The default kind delivers an HTTP response or a
 * cancellation failure, depending on the call's state at delivery.
 */
package app.tasks2

import android.app.Activity
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.emoji2.text.a_2
import androidx.emoji2.text.c_2
import androidx.emoji2.text.d_2
import androidx.emoji2.text.f_2
import app.util2.ListUtil
import billing.purchase.DispatchLambda
import billing.purchase.PurchaseNotifier
import com.applovin.impl.uw_2
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.smaato.sdk.core.util.Threads
import com.smaato.sdk.core.util.fi.Supplier
import http.CallAdapterFactory
import http.Callback
import http.Response
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import tasks.CommandQueue
import tasks.SerialExecutor

class SwitchTaskRunnable(
    @JvmField val arg1: Any,
    @JvmField val arg2: Any,
    @JvmField val arg3: Any,
    @JvmField val kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val configConsumer = arg1 as EmojiCompatInitializer.b_2
                val successConsumer = arg2 as c_2.h_2
                // The executor is stored in the helper under its lock before loading starts, so
                // later helper work can use it. On any failure in this branch, it is shut down
                // right after the error is reported.
                val ownedExecutor = arg3 as ThreadPoolExecutor
                try {
                    val provider = a_2.a(configConsumer.a)
                    // A null provider is turned into an exception, so it reaches successConsumer.a
                    // through the catch below like any other failure.
                    if (provider == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val fontProviderHelper = provider.a as f_2.b_2
                    // The write uses the same lock object, d, that ActionRunnable kind 0 holds
                    // while checking h.
                    synchronized(fontProviderHelper.d) { fontProviderHelper.f = ownedExecutor }
                    provider.a.a(d_2(configConsumer, successConsumer, ownedExecutor))
                } catch (t: Throwable) {
                    successConsumer.a(t)
                    ownedExecutor.shutdown()
                }
            }
            1 -> {
                com.applovin.impl.mediation.g_2.c(
                    arg1 as com.applovin.impl.mediation.g_2,
                    arg2 as MaxAdapterResponseParameters,
                    arg3 as Activity
                )
            }
            2 -> {
                val serialExecutor = arg1 as SerialExecutor
                val command = arg2 as Runnable
                val commandCallback = arg3 as CommandQueue.Callback
                // The command does not run directly; it runs inside a uw_2 wrapper together with
                // its callback.
                serialExecutor.executor.execute(uw_2(command, commandCallback, 9))
            }
            3 -> {
                val skusSnapshotTrigger = arg1 as PurchaseNotifier
                val products = arg2 as InAppProduct
                val purchase = arg3 as Purchase
                // The listener collection and a DispatchLambda built from this product and
                // purchase are passed to forEachSnapshot, which drives the calls.
                ListUtil.forEachSnapshot(skusSnapshotTrigger.listeners, DispatchLambda(products, purchase, 0))
            }
            4 -> {
                // All three casts are unchecked for their type parameters, so only the raw types
                // are verified here.
                Threads.a(arg1 as AtomicReference<Any?>, arg2 as Supplier<Any?>, arg3 as AtomicBoolean)
            }
            else -> {
                val chainWithCallback = arg1 as CallAdapterFactory.ExecutorCall.DelegateCallback
                val resConsumer = arg2 as Callback
                val validCheckedResponse = arg3 as Response
                // Cancellation is checked at delivery time, so a call cancelled after its response
                // arrived still gets onFailure with IOException("Canceled"). Exactly one of the
                // two callbacks runs, and both receive the outer call, not the delegate.
                if (chainWithCallback.`this$0`.delegate.isCanceled()) {
                    resConsumer.onFailure(chainWithCallback.`this$0`, IOException("Canceled"))
                } else {
                    resConsumer.onResponse(chainWithCallback.`this$0`, validCheckedResponse)
                }
            }
        }
    }
}

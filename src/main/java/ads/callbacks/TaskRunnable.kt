/*
 * A Runnable that stores a target, a selector and two arguments. When run, it casts them as that
 * selector requires and forwards them to one helper call. Selectors 0 to 7 have their own
 * branches, and every other value uses the last branch. A target or argument of the wrong class
 * throws ClassCastException only when run is called.
 */
package ads.callbacks

import android.content.Context
import com.applovin.impl.l2_2
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.ironsource.ib_2
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface
import com.ironsource.p4_2
import com.ironsource.`p4_2$c`
import com.ironsource.ps_2
import com.ironsource.`wm_2$b`
import com.unity3d.mediation.LevelPlayInitListener
import com.vungle.ads.internal.load.`c_2$b`
import gate.ConfirmationGate

class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val type: Int,
    @JvmField val arg1: Any,
    @JvmField val arg2: Any,
) : Runnable {

    /**
     * This constructor takes arg2 before arg1 and type last, then puts them back in
     * primary-constructor order.
     */
    constructor(target: Any, arg2: String, arg1: Any, type: Int) : this(target, type, arg1, arg2)

    override fun run() {
        when (type) {
            0 -> {
                val publisher = target as tv.superawesome.sdk.publisher.c_2
                val context = arg1 as Context
                val str = arg2 as String
                // When c is false the load runs at once. When c is true, e.b() runs if e is set,
                // any earlier gate in g is dismissed, and the new gate replaces it, so g never
                // refers to more than one gate.
                if (publisher.c) {
                    // Show the gate first and load only once it is confirmed
                    val loadTask = PublisherLoadTask(publisher, context, str)
                    publisher.e?.b()
                    publisher.g?.dismiss()
                    val gate = ConfirmationGate()
                    publisher.g = gate
                    gate.onConfirmed = loadTask
                    gate.show(context)
                    return
                }
                publisher.b(context, str)
            }
            1 -> {
                // Types 1 to 7 only cast and forward, so what they do is decided entirely by the
                // helpers they call.
                val listener = target as AppLovinAdRewardListener
                val maxAd = arg1 as AppLovinAd
                l2_2.F(listener, maxAd, arg2 as Map<out String?, *>)
            }
            2 -> {
                val mediator = target as com.applovin.impl.mediation.g_2
                val str2 = arg2 as String
                val runnable = arg1 as Runnable
                com.applovin.impl.mediation.g_2.e(mediator, str2, runnable)
            }
            3 -> {
                val handler = target as z1_2
                val entry = arg1 as y1_2
                val list = arg2 as List<Nothing>
                z1_2.b(handler, entry, list)
            }
            4 -> {
                val adapter = target as AdapterBaseInterface
                val str3 = arg2 as String
                val list2 = arg1 as List<Nothing>
                com.ironsource.mediationsdk.c_2.e(adapter, str3, list2)
            }
            5 -> {
                val owner = target as p4_2
                val str4 = arg2 as String
                val state = arg1 as p4_2.d_2
                `p4_2$c`.b(owner, str4, state)
            }
            6 -> {
                val initListener = target as LevelPlayInitListener
                val initData = arg1 as ib_2
                val initResult = arg2 as ps_2
                `wm_2$b`.b(initListener, initData, initResult)
            }
            7 -> {
                val loader = target as com.vungle.ads.internal.load.c_2
                val downloader = arg1 as com.vungle.ads.internal.downloader.c_2
                val downloadRequest = arg2 as com.vungle.ads.internal.downloader.a_2.a_3
                `c_2$b`.b(loader, downloader, downloadRequest)
            }
            else -> {
                // Reached for any selector that is negative or above 7. It reads the outer object
                // through b.this$0 and passes both arguments to s.w on it.
                val dispatcher = target as xz.t_2
                val player = dispatcher.b.`this$0`
                player.s.w(
                    arg1 as io.bidmachine.media3.common.a_2,
                    arg2 as fz.e_2
                )
            }
        }
    }
}

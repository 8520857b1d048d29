/*
 * Adapts one object c to many callback interfaces. Each override casts c to the type its interface
 * expects and forwards to a single call, so an instance only makes sense through the interface it
 * was built for. The selector b matters only in get, invoke and onExecute, where it chooses
 * between two targets; the other overrides ignore it. A mismatched c fails with ClassCastException
 * at call time.
 */
package androidx.media3.exoplayer.source.preload

import bz.o_2

import com.applovin.impl.v4_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.common.collect.ImmutableList

import fz.i0_2

import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.iab.vast.activity.VastView
import io.bidmachine.protobuf.rendering.Rendering

import j4.r_2

import j40.h_2

import j5.d_2

import p4.f_2

import q.a_2

import w0.i_2
import w0.p_2

import yy.w_2

/**
 * Callback that performs one of several actions on [c], selected by [b].
 */
class b_2(
    @JvmField val c: Any,
    @JvmField val b: Int,
) : r_2.a_2,
    a_2,
    SynchronizationGuard.CriticalSection<Any?>,
    y20.e_2,
    OnPaidEventListener,
    o_2.a_2,
    h30.b_2,
    k4.j_2.b_2,
    j4.j_2,
    i_2 {

    /**
     * c, d and b each receive a throwable and discard it without doing anything.
     */
    private fun c(e: Throwable) {}

    private fun d(e: Throwable) {}

    override fun a(l: Long, z: j4.z_2) {
        f_2.a(l, z, (c as d_2).L)
    }

    override fun accept(o: Any?) {
        // The element is cast to m5.c_2 before it is added, so an element of any other type throws
        // ClassCastException instead of entering the list.
        @Suppress("UNCHECKED_CAST")
        (c as ImmutableList.Builder<Any>).add(o as m5.c_2)
    }

    override fun apply(o: Any?): Any? {
        return com.applovin.impl.sdk.ad.b_2.x(c as com.applovin.impl.sdk.ad.b_2, o as v4_2)
    }

    override fun b(e: Throwable) {
    }

    override fun e(d: Double): Double {
        val spec = c as p_2
        return spec.m.e(h_2.j(d, spec.e, spec.f))
    }

    override fun execute(o: Any?) {
        u60.b_2.a(this, o)
    }

    override fun get(): Any? {
        // Only b equal to 6 fetches; every other b returns a message made of the fixed prefix and
        // the cache type's enum name.
        return when (b) {
            6 -> BidMachineFetcher.a(c as AdRequest)
            else -> "Unsupported CacheType - " + (c as Rendering.CacheType).name
        }
    }

    override fun invoke(o: Any?) {
        when (b) {
            0 -> BasePreloadManager.d(c as PreloadException, o as PreloadManagerListener)
            else -> {
                val listener = o as w_2.c_2
                val state = c as i0_2
                listener.onIsLoadingChanged(state.g)
            }
        }
    }

    override fun onExecute(o: Any?) {
        when (b) {
            3 -> (c as VastView).a()
            else -> (c as ly.h_2).a()
        }
    }

    override fun onPaidEvent(it: AdValue) {
        val ad = c as fp.d_2
        val listener: yr.r_2? = ad.b.l
        // Without a listener in ad.b.l, the paid event is dropped.
        if (listener != null) {
            listener.j = ap.b_2.a(it, ad.c.responseInfo)
        }
    }

    override fun execute(): Any? {
        (c as Uploader).i.resetClientMetrics()
        // The critical section produces no value, so it returns null after the metrics are reset.
        return null
    }
}

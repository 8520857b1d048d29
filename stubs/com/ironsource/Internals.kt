// Stand-in for internal classes of the ironSource (LevelPlay) SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.ironsource

import com.unity3d.ironsourceads.InitListener
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import android.view.View
import android.widget.FrameLayout
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError

class ps_2

class ts_2

class a0_2

class g0_2

class z_2 {
    companion object {
        @JvmStatic
        fun k(target: z_2) = Unit

        @JvmStatic
        fun f(target: z_2) = Unit
    }
}

class `bt_2$b` { companion object { @JvmStatic fun c(target: ps_2) = Unit } }

class ck_2 { companion object { @JvmStatic fun c(listener: InitListener) = Unit } }

class ct_2 {
    object a {
        @JvmStatic
        fun c(target: ts_2, value: ps_2) = Unit
    }

    companion object {
        @JvmStatic
        fun g(target: ts_2) = Unit

        @JvmStatic
        fun k(error: IronSourceError) = Unit
    }
}

class hm_2 { companion object { @JvmStatic fun k(target: hm_2, reward: LevelPlayReward) = Unit } }

class id_2 {
    companion object {
        @JvmStatic
        fun N(target: id_2) = Unit

        @JvmStatic
        fun H(target: id_2) = Unit
    }
}

class jj { companion object { @JvmStatic fun g(target: jj) = Unit } }

class ml_2 {
    companion object {
        @JvmStatic
        fun r(target: ml_2) = Unit

        @JvmStatic
        fun f(info: LevelPlayAdInfo, target: ml_2) = Unit

        @JvmStatic
        fun n(target: ml_2) = Unit
    }
}

class p6_2 { companion object { @JvmStatic fun f(target: p6_2) = Unit } }

class qm { companion object { @JvmStatic fun k(target: qm, info: LevelPlayAdInfo) = Unit } }

class x5_2 { companion object { @JvmStatic fun M(target: x5_2) = Unit } }

class qd_2 { companion object { @JvmStatic fun j(target: qd_2, adData: a0_2, adInfo: g0_2): z_2 = z_2() } }

/** A listener the app's callback class implements: one text event. */
interface c0_2 {
    fun a(s: String)
}

class vh_2

class ot_2 { companion object { @JvmStatic fun b(target: Any, value: String) = Unit } }

class ac_2 {
    fun b(): Any? = null
}

class q9_2 {
    fun a(error: Throwable?) = Unit

    companion object {
        @JvmStatic
        fun d(): q9_2 = q9_2()
    }
}

class di_2 { companion object { @JvmStatic fun g(target: di_2, info: LevelPlayAdInfo) = Unit } }

class hi_2 { companion object { @JvmStatic fun h(info: AdInfo, target: hi_2) = Unit } }

class tr_2

class k5_2 {
    companion object {
        @JvmStatic
        fun H(target: k5_2, session: tr_2) = Unit

        @JvmStatic
        fun G(target: k5_2, view: View, params: FrameLayout.LayoutParams) = Unit

        @JvmStatic
        fun L(target: k5_2) = Unit

        @JvmStatic
        fun I(target: k5_2) = Unit
    }
}

class qi_2 { companion object { @JvmStatic fun f(error: IronSourceError, target: qi_2) = Unit } }

class eo_2

class ug_2 { companion object { @JvmStatic fun c(listener: InitListener, init: eo_2) = Unit } }

class zf_2 { companion object { @JvmStatic fun b(target: zf_2, error: IronSourceError) = Unit } }

class ak_2 {
    companion object {
        @JvmStatic
        fun P(target: ak_2, adData: AdapterNativeAdData, viewBinder: AdapterNativeAdViewBinder) = Unit
    }
}

class ar_2 {
    companion object {
        @JvmStatic
        fun i(target: ar_2) = Unit

        @JvmStatic
        fun g(target: ar_2) = Unit
    }
}

class nh_2

class i3_2 {
    companion object {
        @JvmStatic
        fun f(target: nh_2) = Unit

        @JvmStatic
        fun e(target: nh_2) = Unit
    }
}

class ko_2

class po_2 {
    companion object {
        @JvmStatic
        fun i(target: ko_2) = Unit

        @JvmStatic
        fun f() = Unit
    }
}

class vm_2 {
    companion object {
        @JvmStatic
        fun i(target: vm_2) = Unit

        @JvmStatic
        fun j(target: vm_2) = Unit
    }
}

class xf_2 {
    companion object {
        @JvmStatic
        fun h(target: xf_2) = Unit

        @JvmStatic
        fun f(target: xf_2) = Unit
    }
}

class mi_2 { companion object { @JvmStatic fun j(target: mi_2) = Unit } }

class pr_2 { companion object { @JvmStatic fun k(target: pr_2) = Unit } }

class uk_2

class t3_2 { companion object { @JvmStatic fun e(target: uk_2) = Unit } }

class `wv_2$b` { companion object { @JvmStatic fun b(target: `wv_2$b`) = Unit } }

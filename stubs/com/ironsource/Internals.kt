// Stand-in for internal classes of the ironSource (LevelPlay) SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.ironsource

import com.unity3d.ironsourceads.InitListener
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward

class ps_2

class ts_2

class a0_2

class g0_2

class z_2 { companion object { @JvmStatic fun k(target: z_2) = Unit } }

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
    }
}

class hm_2 { companion object { @JvmStatic fun k(target: hm_2, reward: LevelPlayReward) = Unit } }

class id_2 { companion object { @JvmStatic fun N(target: id_2) = Unit } }

class jj { companion object { @JvmStatic fun g(target: jj) = Unit } }

class ml_2 {
    companion object {
        @JvmStatic
        fun r(target: ml_2) = Unit

        @JvmStatic
        fun f(info: LevelPlayAdInfo, target: ml_2) = Unit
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

// Stand-in for internal classes of the InMobi SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.inmobi.media

import android.content.Context
import com.inmobi.ads.AdMetaInfo
import org.json.JSONObject
import android.net.Network
import android.os.Handler

class G6 { companion object { @JvmStatic fun a(target: G6, context: Context) = Unit } }

class I2 { companion object { @JvmStatic fun a(list: ArrayList<*>) = Unit } }

class K1 { companion object { @JvmStatic fun f(target: K1) = Unit } }

class Mc { companion object { @JvmStatic fun a(target: Mc, info: AdMetaInfo) = Unit } }

class P1 { companion object { @JvmStatic fun z(target: P1, info: AdMetaInfo) = Unit } }

class Q5 {
    companion object {
        @JvmStatic
        fun e(target: Q5) = Unit

        @JvmStatic
        fun c(target: Q5) = Unit
    }
}

class X5 { companion object { @JvmStatic fun a(target: X5) = Unit } }

class Z2 { companion object { @JvmStatic fun a(target: Z2) = Unit } }

class aa_2 {
    companion object {
        @JvmStatic
        fun b(json: JSONObject) = Unit

        @JvmStatic
        fun a(context: Context) = Unit
    }
}

class Tc { companion object { @JvmStatic fun d(context: Context) = Unit } }

class dd { companion object { @JvmStatic fun a(target: dd) = Unit } }

class g6_2 { companion object { @JvmStatic fun b(target: g6_2) = Unit } }

class k_2

class r1_2 { companion object { @JvmStatic fun b(target: k_2) = Unit } }

class t7_2 { companion object { @JvmStatic fun a(target: t7_2) = Unit } }

class h1 { companion object { @JvmStatic fun a(context: Context, target: h1) = Unit } }

class wa_2 { companion object { @JvmStatic fun b(result: Any?, list: List<*>?) = Unit } }

class E1

class A { companion object { @JvmStatic fun b(index: Int, target: E1) = Unit } }

class Ua {
    companion object {
        @JvmStatic
        fun a(result: android.webkit.JsResult, dialog: android.content.DialogInterface, which: Int) = Unit

        @JvmStatic
        fun a(callback: android.webkit.GeolocationPermissions.Callback, origin: String, dialog: android.content.DialogInterface, which: Int) = Unit

        @JvmStatic
        fun b(callback: android.webkit.GeolocationPermissions.Callback, origin: String, dialog: android.content.DialogInterface, which: Int) = Unit

        // The touch is not consumed.
        @JvmStatic
        fun a(view: android.view.View, event: android.view.MotionEvent): Boolean = false
    }
}

class Ea { companion object { @JvmStatic fun c() = Unit } }

class E3 {
    companion object {
        @JvmStatic
        fun L() = Unit

        @JvmStatic
        fun N() = Unit

        @JvmStatic
        fun R() = Unit
    }
}

class s_2 { companion object { @JvmStatic fun e() = Unit } }

// The touch is not consumed.
class f7_2 { companion object { @JvmStatic fun a(view: android.view.View, event: android.view.MotionEvent): Boolean = false } }

class y6_2 { companion object { @JvmStatic fun a(result: com.google.android.gms.common.ConnectionResult) = Unit } }

// The telemetry control info a landing-page intent may carry.
class t6_2

class kd_2 { companion object { @JvmStatic fun a(target: kd_2, value: Any?) = Unit } }

class e9_2 { companion object { @JvmStatic fun B(target: e9_2) = Unit } }

class hd_2 {
    companion object {
        @JvmStatic
        fun a(map: Map<String, Any?>) = Unit

        @JvmStatic
        fun b(map: HashMap<String, Any?>) = Unit
    }
}

class m1_2 { companion object { @JvmStatic fun g(target: m1_2) = Unit } }

class f2_2

class h2_2 { class b_2 { companion object { @JvmStatic fun a(listener: f2_2, info: b_2, handler: Handler) = Unit } } }

class Q0

class J0 { companion object { @JvmStatic fun b(target: Q0) = Unit } }

class L8 { companion object { @JvmStatic fun b(target: L8) = Unit } }

class b_2 { companion object { @JvmStatic fun b(target: b_2) = Unit } }

class m3_2 { companion object { @JvmStatic fun b(network: Network) = Unit } }

class v8_2 { companion object { @JvmStatic fun z(target: v8_2) = Unit } }

class yd_2

class xd_2 { companion object { @JvmStatic fun a(target: yd_2) = Unit } }

/** The second argument app/tasks3/FlagRunnable takes and never keeps. */
class md_2

/** app/tasks3/FlagRunnable's target: its posted flag call does nothing here. */
class e4_2 { companion object { @JvmStatic fun a(target: e4_2, unused: md_2?, enabled: Boolean) = Unit } }

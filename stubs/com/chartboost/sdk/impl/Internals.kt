// Stand-in for internal classes of the Chartboost SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.chartboost.sdk.impl

import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.InterstitialCallback

class fj_2 {
    companion object {
        @JvmStatic
        fun a(target: fj_2) = Unit
    }
}

class p2_2 {
    companion object {
        @JvmStatic
        fun a(task: Any?, value: Any?) = Unit
    }
}

class uc_2 {
    fun b(): Any? = null
}

class a1_2 { companion object { @JvmStatic fun b(listener: BannerCallback, banner: Banner) = Unit } }

class c4_2 { companion object { @JvmStatic fun c(listener: InterstitialCallback, interstitial: Interstitial) = Unit } }

class w5_2 { companion object { @JvmStatic fun a(target: w5_2) = Unit } }

// Hands a task's result to the Kotlin callback that waits for it.
class h1_2 { companion object { @JvmStatic fun a(callback: (Any?) -> Unit, result: Any?) = callback(result) } }

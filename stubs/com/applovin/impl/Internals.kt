// Stand-in for internal classes of the AppLovin SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl

import android.app.Activity
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener

class v4_2

class g4_2

class l2_2 {
    companion object {
        @JvmStatic
        fun e(listener: AppLovinAdDisplayListener, ad: AppLovinAd) = Unit

        @JvmStatic
        fun u(listener: AppLovinNativeAdLoadListener, error: AppLovinError) = Unit
    }
}

class p0_2 {
    companion object {
        @JvmStatic
        fun a(target: p0_2, activity: Activity) = Unit
    }
}

class q2_2 {
    companion object {
        @JvmStatic
        fun u(value: v4_2?): Any? = null

        @JvmStatic
        fun y(value: v4_2): Any? = null
    }
}

class x7_2 {
    companion object {
        @JvmStatic
        fun c(target: x7_2, value: String) = Unit
    }
}

class u8 { companion object { @JvmStatic fun b() = Unit } }

// Stand-in for internal classes of the AppLovin SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl

import android.app.Activity
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import android.webkit.WebView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.sdk.AppLovinBidTokenCollectionListener

class v4_2

class g4_2

/** The ad an app/ui3/HandlerHolder refers to; the holder calls none of its members. */
class d8_2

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

class bc_2 {
    companion object {
        @JvmStatic
        fun m(listener: AppLovinBidTokenCollectionListener, token: String) = Unit

        @JvmStatic
        fun o(listener: MaxAdReviewListener, unitId: String, ad: MaxAd) = Unit
    }
}

class ig_2 { companion object { @JvmStatic fun f(target: ig_2, uid: String) = Unit } }

class ce_2

class n9_2

class p1_2 { class a_2 { companion object { @JvmStatic fun f(target: a_2, error: Exception) = Unit } } }

class rr { companion object { @JvmStatic fun b(target: rr, webView: WebView) = Unit } }

class xq_2 { class a_2 { companion object { @JvmStatic fun d(target: a_2, error: Exception) = Unit } } }

class f4_2 {
    class c_2

    companion object {
        @JvmStatic
        fun a(target: f4_2, activity: Activity, minimumVisible: c_2) = Unit
    }
}

// Stand-in for internal classes of the AppLovin SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl.sdk.nativeAd

import com.applovin.impl.v4_2
import org.json.JSONArray

interface AppLovinNativeAdLoadListener

class AppLovinNativeAdImpl {
    companion object {
        @JvmStatic
        fun x(ad: AppLovinNativeAdImpl, array: JSONArray?): Any? = null

        @JvmStatic
        fun u(value: v4_2?): Any? = null
    }
}

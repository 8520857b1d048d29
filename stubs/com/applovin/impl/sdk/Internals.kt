// Stand-in for internal classes of the AppLovin SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl.sdk

import com.applovin.impl.n9_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinBidTokenCollectionListener

class AppLovinError

class AppLovinAdServiceImpl {
    companion object {
        @JvmStatic
        fun c(target: AppLovinAdServiceImpl, signal: n9_2) = Unit

        @JvmStatic
        fun d(target: AppLovinAdServiceImpl, listener: AppLovinAdLoadListener, ad: AppLovinAd) = Unit
    }
}

class l_2 { companion object { @JvmStatic fun b(target: l_2, listener: AppLovinBidTokenCollectionListener) = Unit } }

class j_2 { companion object { @JvmStatic fun g(target: j_2) = Unit } }

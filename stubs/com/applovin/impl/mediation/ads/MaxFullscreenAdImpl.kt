// Stand-in for internal classes of the AppLovin MAX SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl.mediation.ads

import com.applovin.mediation.MaxAd
import com.applovin.impl.ce_2

class MaxFullscreenAdImpl {
    class b_2 {
        companion object {
            @JvmStatic
            fun b(target: b_2, ad: MaxAd) = Unit
        }
    }
}

class MaxAdViewImpl { companion object { @JvmStatic fun l(target: MaxAdViewImpl, ad: ce_2) = Unit } }

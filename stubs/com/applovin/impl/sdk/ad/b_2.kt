// Stand-in for internal classes of the AppLovin SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl.sdk.ad

import com.applovin.impl.v4_2

class b_2 {
    companion object {
        @JvmStatic
        fun D(value: v4_2?): Any? = null

        @JvmStatic
        fun F(value: v4_2?): Any? = null

        @JvmStatic
        fun E(ad: b_2, value: v4_2?): Any? = null

        @JvmStatic
        fun x(ad: b_2, value: v4_2): Any? = null
    }
}

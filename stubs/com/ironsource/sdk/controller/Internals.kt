// Stand-in for internal classes of the ironSource SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.ironsource.sdk.controller

import com.ironsource.vh_2

class v_2 {
    companion object {
        @JvmStatic
        fun i(target: v_2, value: String) = Unit

        @JvmStatic
        fun k(target: v_2, value: vh_2): Any? = null
    }
}

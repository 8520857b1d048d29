// Stand-in for internal classes of the ironSource SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.ironsource.lifecycle

class b_2 {
    companion object {
        @JvmStatic
        fun a(target: b_2) = Unit

        @JvmStatic
        fun e(target: b_2) = Unit
    }
}

// Stand-in for internal classes of the Vungle SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.vungle.ads.internal.load

class d_2 {
    object a {
        @JvmStatic
        fun a(target: d_2, error: Throwable) = Unit
    }
}

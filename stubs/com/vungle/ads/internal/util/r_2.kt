// Stand-in for internal classes of the Vungle SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.vungle.ads.internal.util

class r_2 { companion object { @JvmStatic fun b(block: () -> Unit) = Unit } }

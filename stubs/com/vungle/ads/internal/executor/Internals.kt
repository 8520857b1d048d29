// Stand-in for an internal class of the Vungle SDK's executors that the app's merged lambda classes
// call (the SDK is not served by a registry). Its body is not in the tree: the call does nothing.
package com.vungle.ads.internal.executor

class f_2 { companion object { @JvmStatic fun c(target: f_2) = Unit } }

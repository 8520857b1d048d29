// Stand-in for the Yso network SDK's web bridge (the SDK is not served by a registry). Its internal
// step is not in the tree: the call does nothing.
package com.ysocorp.ysonetwork.webview

class YNWebToAndroid { companion object { @JvmStatic fun a(target: YNWebToAndroid) = Unit } }

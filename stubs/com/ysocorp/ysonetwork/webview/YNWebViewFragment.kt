// Stand-in for internal classes of the Yso Network SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.ysocorp.ysonetwork.webview

class YNWebViewFragment { companion object { @JvmStatic fun b(fragment: YNWebViewFragment) = Unit } }

// Stand-in for the Smaato SDK's background-aware handler (the SDK is not served by a registry). Its
// internal step is not in the tree: the call does nothing.
package com.smaato.sdk.core.appbgdetection

class AppBackgroundAwareHandler { companion object { @JvmStatic fun c(target: AppBackgroundAwareHandler) = Unit } }

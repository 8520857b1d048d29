// Stand-in for the Smaato SDK's process lifecycle owner (the SDK is not served by a registry). Its
// internal step is not in the tree: the call does nothing.
package com.smaato.sdk.core.lifecycle

class ProcessLifecycleOwner {
    interface Listener {
        fun onFirstActivityStarted()

        fun onLastActivityStopped()
    }

    companion object { @JvmStatic fun a(target: ProcessLifecycleOwner) = Unit }
}

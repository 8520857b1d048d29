// Stand-in for internal classes of the BidMachine (VAST) SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package io.bidmachine.iab.vast.activity

class VastView {
    fun a() = Unit

    // The replay button's action (app/vast2/VastReplayClickListener).
    fun B() = Unit

    companion object {
        // The close button's action (app/vast2/VastCloseClickListener).
        @JvmStatic
        fun b(view: VastView) = Unit
    }
}

// Stand-in for an internal event holder of BidMachine's bundled media3 that the app's helpers post
// and take (the SDK is not served by a registry): it only carries its event.
package io.bidmachine.media3.common

class a_2(@JvmField val event: a_3?) {
    class a_3
}

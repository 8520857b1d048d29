// Stand-in for the SuperAwesome SDK's close-button codes (the SDK is not served by a registry; R8
// name): a close-button state as the request's number.
package bh

object b_2 {
    @JvmStatic
    fun a(state: Int): Int = state
}

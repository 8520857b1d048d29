// Stand-in for the SuperAwesome SDK's orientation codes (the SDK is not served by a registry; R8
// name): an orientation as the request's number.
package y

object h_2 {
    @JvmStatic
    fun c(orientation: Int): Int = orientation
}

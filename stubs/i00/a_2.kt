// Stand-in for the SuperAwesome SDK's video settings (the SDK is not served by a registry; R8 name):
// the close-button timing of a video ad (e_2) and its request code.
package i00

class a_2 {
    enum class e_2(private val code: Int) {
        a(0),
        b(1);

        fun b(): Int = code
    }
}

// Stand-in for the Vungle (Liftoff) ad SDK's error (the SDK is not served by a registry): a code
// and its message.
package com.vungle.ads

class VungleError(val code: Int?, message: String) : Exception(message) {
    val errorMessage: String? get() = message
}

/*
 * Defers a string until get() is called: direction 0 passes mValue to UrlProvider.a, and any other
 * direction returns an error message.
 */
package io.bidmachine

import util.Supplier2

class DeferredValue(@JvmField val mValue: String, @JvmField val mGradientDirection: Int) :
    Supplier2<String?> {
    override fun get(): String? {
        return when (mGradientDirection) {
            0 -> UrlProvider.a(mValue)
            else -> "Incorrect gradient direction parameter - $mValue"
        }
    }
}

// Stand-in for the Smaato SDK's small utilities (the SDK is not served by a registry): onNotNull
// hands a present value to its consumer, requireNonNull refuses a null with its message; TextUtils' outlined helpers' bodies are not in the tree.
package com.smaato.sdk.core.util

import android.net.UrlQuerySanitizer
import com.smaato.sdk.core.util.fi.Consumer

object Objects {
    @JvmStatic
    fun <T> onNotNull(value: T?, consumer: Consumer<in T>) {
        if (value != null) consumer.accept(value)
    }

    @JvmStatic
    fun <T> requireNonNull(value: T?, message: String?): T = value ?: throw NullPointerException(message)

    @JvmStatic
    fun <T> requireNonNull(value: T?): T = value ?: throw NullPointerException()
}

object TextUtils {
    @JvmStatic
    fun a(pair: UrlQuerySanitizer.ParameterValuePair?): Any? = null

    @JvmStatic
    fun b(pair: UrlQuerySanitizer.ParameterValuePair?): Any? = null
}

// Stand-in for the Smaato SDK's small utilities (the SDK is not served by a registry): onNotNull
// hands a present value to its consumer; TextUtils' outlined helpers' bodies are not in the tree.
package com.smaato.sdk.core.util

import android.net.UrlQuerySanitizer
import com.smaato.sdk.core.util.fi.Consumer

object Objects {
    @JvmStatic
    fun <T> onNotNull(value: T?, consumer: Consumer<in T>) {
        if (value != null) consumer.accept(value)
    }
}

object TextUtils {
    @JvmStatic
    fun a(pair: UrlQuerySanitizer.ParameterValuePair?): Any? = null

    @JvmStatic
    fun b(pair: UrlQuerySanitizer.ParameterValuePair?): Any? = null
}

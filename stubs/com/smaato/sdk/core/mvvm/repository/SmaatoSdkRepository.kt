// Stand-in for internal classes of the Smaato SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.core.mvvm.repository

import com.smaato.sdk.core.util.fi.Consumer

class SmaatoSdkRepository {
    companion object {
        @JvmStatic
        fun n(consumer: Consumer<*>) = Unit

        @JvmStatic
        fun o(consumer: Consumer<Any?>, exception: Exception) = Unit

        @JvmStatic
        fun o(consumer: Consumer<*>) = Unit
    }
}

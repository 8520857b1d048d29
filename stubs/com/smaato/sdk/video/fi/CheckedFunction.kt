// Stand-in for internal classes of the Smaato video SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.video.fi

fun interface CheckedFunction<T, R> {
    fun apply(value: T): R
}

class CheckedFunctionUtils { companion object { @JvmStatic fun c(value: Any?): Any? = null } }

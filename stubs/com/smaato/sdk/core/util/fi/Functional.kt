// Stand-in for the Smaato SDK's functional interfaces (the SDK is not served by a registry).
package com.smaato.sdk.core.util.fi

fun interface Consumer<T> {
    fun accept(value: T)
}

fun interface Function<T, R> {
    fun apply(value: T): R
}

fun interface Predicate<T> {
    fun test(value: T): Boolean
}

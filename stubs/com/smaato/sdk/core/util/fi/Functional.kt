// Stand-in for the Smaato SDK's functional interfaces (the SDK is not served by a registry).
package com.smaato.sdk.core.util.fi

fun interface Consumer<T> {
    fun accept(value: T)
}

fun interface BiConsumer<T, U> {
    fun accept(first: T, second: U)
}

fun interface Function<T, R> {
    fun apply(value: T): R
}

fun interface NullableFunction<T, R> {
    fun apply(value: T?): R?
}

fun interface Predicate<T> {
    fun test(value: T): Boolean
}

// The outlined helpers the app's merged lambda classes call; its body is not in the tree: the call does nothing.
class FunctionUtils {
    companion object {
        @JvmStatic fun a() = Unit

        @JvmStatic fun a(value: Any?) = Unit
    }
}

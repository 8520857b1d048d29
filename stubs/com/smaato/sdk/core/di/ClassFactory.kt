// Stand-in for the Smaato SDK's DI factory contract (the SDK is not served by a registry): what app/di and
// app/di6 ScopedClassFactory wrap and implement; a factory makes its object from the SDK's constructor.
package com.smaato.sdk.core.di

fun interface ClassFactory<T> {
    fun get(constructor: DiConstructor): T
}

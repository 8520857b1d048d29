package app.inject

import javax.inject.Provider

/**
 * Dagger's DoubleCheck as the app graph calls it, on javax.inject providers. Dagger 2.57 also
 * takes its own Provider type, which makes a Kotlin call with one of its factories ambiguous.
 */
object DoubleCheck {
    @JvmStatic
    fun <T : Any> provider(delegate: Provider<T>): Provider<T> = dagger.internal.DoubleCheck.provider(delegate)

    @JvmStatic
    fun <T : Any> lazy(delegate: Provider<T>): dagger.Lazy<T> = dagger.internal.DoubleCheck.lazy(delegate)
}

package app.inject

import dagger.internal.DoubleCheck

/**
 * Wraps the graph's providers so that each builds its value once, on the first get(), and hands
 * that value back afterwards (Dagger's DoubleCheck; a provider may yield null).
 */
@Suppress("UNCHECKED_CAST")
object ProviderUtils {

    @JvmStatic
    fun <T> cached(provider: Provider2<out T>): ContextProvider<T> =
        DoubleCheck.provider(provider as Provider2<Any>) as ContextProvider<T>

    @JvmStatic
    fun <T> lazy(provider: Provider2<out T>): Provider2<T> = cached(provider)
}

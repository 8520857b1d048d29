/*
 * Dagger factory that returns the LogSink from its provider and turns a null into a
 * NullPointerException with the @Provides message.
 */
package app.injection

import app.prefs2.LogSink
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects

class InternalApiProvider(
    private val internalProvider: Provider<@JvmSuppressWildcards LogSink>
) : Factory<@JvmSuppressWildcards LogSink> {

    override fun get(): LogSink {
        val internal = internalProvider.get()
        return Objects.requireNonNull(internal, "Cannot return null from a non-@Nullable @Provides method")
    }
}

/*
 * Dagger factory that returns the AnalyticsInternal from its provider and turns a null into a
 * NullPointerException with the @Provides message.
 */
package app.injection

import dagger.internal.Factory
import engine.AnalyticsInternal
import javax.inject.Provider
import java.util.Objects

class AnalyticsProvider(
    private val analyticsInternalProvider: Provider<@JvmSuppressWildcards AnalyticsInternal>
) : Factory<@JvmSuppressWildcards AnalyticsInternal> {

    override fun get(): AnalyticsInternal {
        val analyticsInternal = analyticsInternalProvider.get()
        return Objects.requireNonNull(analyticsInternal, "Cannot return null from a non-@Nullable @Provides method")
    }
}

/*
 * Dagger factory that builds the analytics API implementation from the injected Retrofit instance
 * on each get call.
 */
package app.database

import app.analytics4.EventApi as AnalyticsApi
import dagger.internal.Factory
import retrofit2.Retrofit
import javax.inject.Provider
import java.util.Objects

internal class ApiServiceProvider(
    private val retrofitProvider: Provider<Retrofit>,
) : Factory<AnalyticsApi> {

    override fun get(): AnalyticsApi {
        val retrofit = retrofitProvider.get()
        // These bare reads force DatabaseConstants, then StartupConstants, to initialize before
        // Retrofit creates the service.
        DatabaseConstants.version
        StartupConstants.version
        return Objects.requireNonNull(retrofit.create(AnalyticsApi::class.java), "Cannot return null from a non-@Nullable @Provides method")
    }
}

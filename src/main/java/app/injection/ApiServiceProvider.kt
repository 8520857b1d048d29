/*
 * Dagger factory that builds the REST API interface by calling create on the Retrofit instance
 * from its provider, and fails with NullPointerException on a null result.
 */
package app.injection

import dagger.internal.Factory
import javax.inject.Provider
import app.di7.ApiService as RestApi
import retrofit2.Retrofit
import java.util.Objects

class ApiServiceProvider(
    private val retrofitProvider: Provider<@JvmSuppressWildcards Retrofit>
) : Factory<@JvmSuppressWildcards RestApi> {

    override fun get(): RestApi {
        val retrofit = retrofitProvider.get()
        return Objects.requireNonNull(
            retrofit.create(RestApi::class.java),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}

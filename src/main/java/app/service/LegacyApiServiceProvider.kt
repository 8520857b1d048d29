/*
 * Dagger factory that turns the injected Retrofit instance into a LegacyApiService implementation
 * through Retrofit.create.
 */
package app.service

import app.networking.LegacyApiService
import retrofit2.Retrofit

class LegacyApiServiceProvider(private val retrofitProvider: javax.inject.Provider<Retrofit>) :
    dagger.internal.Factory<LegacyApiService> {

    override fun get(): LegacyApiService {
        val retrofit = retrofitProvider.get()
        return retrofit.create(LegacyApiService::class.java)
    }
}

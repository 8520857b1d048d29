/*
 * Dagger factory that turns the injected Retrofit instance into an ApiService implementation
 * through Retrofit.create.
 */
package app.service

import retrofit2.Retrofit
import app.di7.ApiService

class RetrofitServiceProvider(private val retrofitProvider: javax.inject.Provider<Retrofit>) :
    dagger.internal.Factory<ApiService> {

    override fun get(): ApiService {
        val retrofit = retrofitProvider.get()
        return retrofit.create(ApiService::class.java)
    }
}

package app.service

import app.networking.LegacyApiService
import retrofit2.Retrofit

/**
 * Each get() asks Retrofit for a new LegacyApiService proxy.
 */
class LegacyApiServiceProvider(private val retrofitProvider: m30.a_2<Retrofit>) :
    mx.c_2<LegacyApiService> {

    override fun get(): LegacyApiService {
        val retrofit = retrofitProvider.get()
        return retrofit.create(LegacyApiService::class.java)
    }
}

/*
 * Dagger factory that builds Retrofit on top of the injected OkHttpClient, using the injected
 * Moshi instance for body conversion.
 */
package app.service

import okhttp3.OkHttpClient
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitProvider(private val okHttpClientProvider: javax.inject.Provider<OkHttpClient>,
                       private val moshiProvider: javax.inject.Provider<Moshi>) :
    dagger.internal.Factory<Retrofit> {

    override fun get(): Retrofit {
        val okHttpClient = okHttpClientProvider.get()
        val moshi = moshiProvider.get()

        // Relative endpoint paths in service interfaces resolve against this localhost base URL;
        // Retrofit requires the trailing slash.
        return Retrofit.Builder()
            .baseUrl("https://localhost/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }
}

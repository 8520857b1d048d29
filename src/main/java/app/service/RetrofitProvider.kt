package app.service

import okhttp3.OkHttpClient
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Combines the OkHttp client and Moshi into one Retrofit instance per get() call.
 */
class RetrofitProvider(private val okHttpClientProvider: m30.a_2<OkHttpClient>,
                       private val moshiProvider: m30.a_2<Moshi>) :
    mx.c_2<Retrofit> {

    override fun get(): Retrofit {
        val okHttpClient = okHttpClientProvider.get()
        val moshi = moshiProvider.get()

        return Retrofit.Builder()
            .baseUrl("https://localhost/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }
}

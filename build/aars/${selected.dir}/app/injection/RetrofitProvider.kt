package app.injection

import com.squareup.moshi.Moshi
import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitProvider(
    private val okHttpClientProvider: Provider<@JvmSuppressWildcards OkHttpClient>,
    private val moshiProvider: Provider<@JvmSuppressWildcards Moshi>
) : Factory<@JvmSuppressWildcards Retrofit> {

    override fun get(): Retrofit {
        val okHttpClient = okHttpClientProvider.get()
        val moshi = moshiProvider.get()
        // Retrofit refuses to build without a base URL. Relative endpoint paths resolve against
        // this one.
        return Retrofit.Builder()
            .baseUrl("https://localhost/")
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpClient)
            .build()
    }
}

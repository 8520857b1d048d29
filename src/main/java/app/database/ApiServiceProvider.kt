package app.database

import app.analytics4.EventApi as AnalyticsApi
import dagger.internal.Factory as c_2
import retrofit2.Retrofit as a0_2
import javax.inject.Provider as a_2
import java.util.Objects

internal class ApiServiceProvider(
    private val retrofitProvider: a_2<a0_2>,
) : c_2<AnalyticsApi> {

    override fun get(): AnalyticsApi {
        val retrofit = retrofitProvider.get()
        // Forces both constant objects to initialize; DatabaseConstants alone already pulls in
        // StartupConstants.
        DatabaseConstants.version
        StartupConstants.version
        // A null service throws NullPointerException.
        return Objects.requireNonNull(retrofit.create(AnalyticsApi::class.java), "Cannot return null from a non-@Nullable @Provides method")
    }
}

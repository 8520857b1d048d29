package app.database

import app.analytics.AnalyticsApi
import iv.c_2
import jz.a0_2
import xv.a_2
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
        return Objects.requireNonNull(retrofit.b(AnalyticsApi::class.java), "Cannot return null from a non-@Nullable @Provides method")
    }
}

/*
 * Dagger factory that turns the injected Retrofit instance into a ComplianceConfig implementation
 * through Retrofit.create.
 */
package app.service

import retrofit2.Retrofit
import advertising.info.ComplianceConfig

class ApiServiceProvider(private val retrofitProvider: javax.inject.Provider<Retrofit>) :
    dagger.internal.Factory<ComplianceConfig> {

    override fun get(): ComplianceConfig {
        val retrofit = retrofitProvider.get()
        return retrofit.create(ComplianceConfig::class.java)
    }
}

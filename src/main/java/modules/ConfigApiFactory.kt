/*
 * Creates the ConfigApi Retrofit service from the graph's Retrofit, asking the provider afresh on
 * each get().
 */
package modules

import configuration.ConfigApi
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

class ConfigApiFactory(
    private val retrofitProvider: Provider<Retrofit>,
) : Factory<ConfigApi> {
    override fun get(): ConfigApi = retrofitProvider.get().create(ConfigApi::class.java)
}

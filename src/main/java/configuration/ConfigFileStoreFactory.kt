/*
 * Dagger factory that answers each get() with a new RemoteConfigMetaStore, typed as
 * ConfigFileStore, built from the context and the JSON codec.
 */
package configuration

import android.content.Context
import app.config.RemoteConfigMetaStore
import app.net.JsonCodec
import dagger.internal.Factory
import javax.inject.Provider

class ConfigFileStoreFactory(
    private val contextProvider: Provider<Context>,
    private val jsonParserProvider: Provider<out JsonCodec>,
) : Factory<ConfigFileStore> {
    override fun get(): ConfigFileStore = RemoteConfigMetaStore(contextProvider.get(), jsonParserProvider.get())
}

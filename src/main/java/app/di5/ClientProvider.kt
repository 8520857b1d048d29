/*
 * Assembles a Client from the analytics registry's component, which must be a ServiceLocator. The
 * Client gets a ClientCache over the component's context and JSON codec, plus the component's
 * network client, codec and default dispatcher. The Singleton object holds one shared
 * ClientProvider.
 */
package app.di5

import app.analytics.AnalyticsRegistry
import app.client.Client
import app.client.ClientCache
import app.component.ServiceLocator
import app.inject.Provider2

class ClientProvider : Provider2<Client> {

    override fun get(): Client {
        val component = AnalyticsRegistry.component as ServiceLocator
        val jsonCodec = component.jsonCodec.get()
        val context = component.context
        val cache = ClientCache(context, jsonCodec)
        val networkClient = component.networkClient()
        val clientJsonCodec = component.jsonCodec.get()
        val dispatcher = component.defaultDispatcher.get()
        return Client(cache, networkClient, clientJsonCodec, dispatcher)
    }

    object Singleton {
        @JvmField
        val instance = ClientProvider()
    }
}

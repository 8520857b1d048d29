/*
 * Builds a new EventSerializer on each get, using whichever parser the provider returns at that
 * moment.
 */
package analytics

import dagger.internal.Factory
import javax.inject.Provider
import provider.tracker.JsonParser

class EventSerializerFactory(
    private val jsonParserProvider: Provider<@JvmSuppressWildcards JsonParser>,
) : Factory<@JvmSuppressWildcards EventSerializer> {
    override fun get(): EventSerializer = EventSerializer(jsonParserProvider.get())
}

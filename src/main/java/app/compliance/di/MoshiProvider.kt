package app.compliance.di

import com.squareup.moshi.Moshi
import compliance.persistence.JsonParser
import compliance.persistence.JsonParserImpl
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Provides an instance of a Moshi-based JSON parser.
 *
 * This provider creates a JsonParser instance that utilizes the Moshi library for JSON serialization and deserialization.
 */
internal class MoshiProvider(
    private val moshiProvider: Provider<Moshi>,
) : Factory<JsonParser> {
    /**
     * Provides an instance of JsonParser implemented using Moshi for JSON processing.
     *
     * The Moshi instance is handed to the parser lazily.
     *
     * @return A JsonParser instance that wraps a lazily resolved Moshi object.
     */
    override fun get(): JsonParser {
        // DoubleCheck.lazy defers getting Moshi until the parser first uses it, then caches that
        // instance. Each get() call makes a new Lazy, so every parser resolves its own.
        val moshi = DoubleCheck.lazy<Provider<Moshi>, Moshi>(moshiProvider)
        return JsonParserImpl(moshi)
    }
}

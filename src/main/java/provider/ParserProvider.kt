package provider

import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider
import com.squareup.moshi.Moshi
import app.net.JsonCodec as JsonParser
import app.net.MoshiJsonCodec as MoshiJsonParser

// Dagger factory that creates the JSON parser backed by a lazily created Moshi
class ParserProvider(@JvmField val moshiProvider: Provider<Moshi>) : Factory<JsonParser> {

    override fun get(): JsonParser {
        // Moshi is fetched only on the parser's first use and then reused for that parser.
        val moshiLazy = DoubleCheck.lazy(moshiProvider)

        return MoshiJsonParser(moshiLazy)
    }
}

package provider

import app.ixbenia.DoubleCheck
import app.ixbenia.Factory
import inject.Provider
import json.Moshi
import parsing.JsonParser
import parsing.MoshiJsonParser

// Dagger factory that creates the JSON parser backed by a lazily created Moshi
class ParserProvider(@JvmField val moshiProvider: Provider<Moshi>) : Factory<JsonParser> {

    override fun get(): JsonParser {
        // Moshi is fetched only on the parser's first use and then reused for that parser.
        val moshiLazy = DoubleCheck.lazy(moshiProvider)

        return MoshiJsonParser(moshiLazy)
    }
}

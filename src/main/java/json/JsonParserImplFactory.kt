package json

import app.net.MoshiJsonCodec
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider

/** Builds the app's JSON parser over the graph's Moshi, read lazily. */
class JsonParserImplFactory(
    private val moshiProvider: Provider<@JvmSuppressWildcards Moshi>,
) : Factory<@JvmSuppressWildcards MoshiJsonCodec> {
    override fun get(): MoshiJsonCodec = MoshiJsonCodec(DoubleCheck.lazy(moshiProvider))
}

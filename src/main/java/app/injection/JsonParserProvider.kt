package app.injection

import com.squareup.moshi.Moshi

class JsonParserProvider : dagger.internal.Factory<Moshi> {

    object SingletonHolder {
        @JvmField
        val instance: JsonParserProvider = JsonParserProvider()
    }

    /**
     * A new Moshi is built on each call.
     */
    override fun get(): Moshi {
        return Moshi.Builder()
            .build()
    }

}

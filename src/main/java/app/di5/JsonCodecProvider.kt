package app.di5

import app.ServiceLocator
import app.inject.Provider2
import app.net.JsonCodec

/**
 * The app graph's JSON codec, for the per-activity bindings that answer the engine in JSON.
 */
class JsonCodecProvider : Provider2<JsonCodec> {
    override fun get(): JsonCodec = ServiceLocator.instance.getJsonParser()

    object Singleton {
        val instance = JsonCodecProvider()
    }
}

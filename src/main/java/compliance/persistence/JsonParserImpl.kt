package compliance.persistence

import lx.a_2
import xv.g0_2
import yv.b_2

class JsonParserImpl(
    private val jsonProvider: a_2<g0_2>
) : JsonParser {
    override fun <T> serialize(type: Class<T>, value: T): String {
        // Calls the provider again on every method, so this class holds no parser of its own.
        return jsonProvider.get().a(type).d(value)
    }

    override fun <T> deserialize(type: Class<T>, json: String): T {
        return jsonProvider.get().a(type).a(json)
    }

    override fun deserializeTyped(type: b_2.b_3, json: String): Any? {
        // The result type is not checked here; a cast at the call site can still fail.
        return jsonProvider.get().c<Any>(type, b_2.a, null).a(json)
    }

    override fun serializeMap(type: b_2.b_3, map: Map<*, *>): String {
        return jsonProvider.get().c<Any>(type, b_2.a, null).d(map)
    }
}

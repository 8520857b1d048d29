/*
 * Implements the JSON contract with Moshi, looking up a fresh adapter for the requested class or
 * parameterized type from the shared Moshi instance on each call.
 */
package compliance.persistence

import com.squareup.moshi.Moshi
import dagger.Lazy
import java.lang.reflect.ParameterizedType

/**
 * Dagger's Lazy creates the Moshi instance on the first get and returns that same instance
 * afterwards.
 */
class JsonParserImpl(
    private val jsonProvider: Lazy<Moshi>
) : JsonParser {
    override fun <T> serialize(type: Class<T>, value: T): String {
        return jsonProvider.get().adapter(type).toJson(value)
    }

    override fun <T> deserialize(type: Class<T>, json: String): T {
        // The cast to T is unchecked, so a JSON null comes back as null.
        return jsonProvider.get().adapter(type).fromJson(json) as T
    }

    override fun deserializeTyped(type: ParameterizedType, json: String): Any? {
        return jsonProvider.get().adapter<Any>(type).fromJson(json)
    }

    override fun serializeMap(type: ParameterizedType, map: Map<*, *>): String {
        return jsonProvider.get().adapter<Map<*, *>>(type).toJson(map)
    }
}

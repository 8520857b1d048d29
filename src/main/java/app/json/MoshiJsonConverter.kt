/*
 * Adapts a Moshi instance to AdErrorMapper, converting objects to and from JSON strings, buffered
 * sources and in-memory JSON values. Each method asks Moshi for an adapter on every call; the
 * class keeps no other state.
 */
package app.json

import app.serialization.AdErrorMapper
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import okio.BufferedSource

class MoshiJsonConverter(val moshi: Moshi) : AdErrorMapper {
    /**
     * Taking a Type rather than a Class lets parameterized types such as lists of a class be
     * serialized.
     */
    override fun <T> toJsonForType(type: Type, `object`: T): String {
        return moshi.adapter<T>(type).toJson(`object`)
    }

    override fun <T> toJson2(clazz: Class<T>, `object`: T): String {
        return moshi.adapter(clazz).toJson(`object`)
    }

    override fun <T> fromJson2(clazz: Class<T>, json: String): T? {
        return moshi.adapter(clazz).fromJson(json)
    }

    /**
     * Reads straight from the buffered source through a JsonReader instead of first building a
     * string.
     */
    override fun <T> fromJsonBuffer(clazz: Class<T>, buffer: BufferedSource): T? {
        val adapter = moshi.adapter(clazz)
        return adapter.fromJson(JsonReader.of(buffer))
    }

    override fun <T> fromJsonValue(clazz: Class<T>, json: Any): T? {
        val adapter = moshi.adapter(clazz)
        // Reads an in-memory JSON value leniently, restoring the reader's previous mode afterwards.
        return adapter.lenient().fromJsonValue(json)
    }

    /**
     * Moshi's in-memory form of a JSON object is a Map, so only objects give a result; a list or
     * scalar gives null.
     */
    override fun <T> toJsonMap(type: Type, `object`: T): Map<String, Any>? {
        val adapter = moshi.adapter<T>(type)
        val result = adapter.toJsonValue(`object`)
        // Values that do not serialize to a JSON object yield null.
        @Suppress("UNCHECKED_CAST")
        return if (result is Map<*, *>) result as Map<String, Any> else null
    }
}

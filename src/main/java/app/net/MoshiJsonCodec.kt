/*
 * Implements JsonCodec with Moshi. The Moshi instance comes from a dagger Lazy, so it is created
 * on the first call and then reused. Decoding by Class or by Type wraps Moshi's data, encoding and
 * I/O errors in CodecException, while the encoding methods let their errors pass through
 * unwrapped.
 */
package app.net

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import java.io.IOException
import dagger.Lazy

class MoshiJsonCodec(@JvmField val moshi: Lazy<Moshi>) : JsonCodec {

    @Throws(JsonCodec.CodecException::class)
    override fun <T> fromJson(clazz: Class<T>, json: String): T {
        try {
            val jsonAdapter = moshi.get().adapter(clazz)

            @Suppress("UNCHECKED_CAST")
            return jsonAdapter.fromJson(json) as T
        } catch (e: JsonDataException) {
            throw JsonCodec.CodecException(e)
        } catch (e: JsonEncodingException) {
            throw JsonCodec.CodecException(e)
        } catch (e: IOException) {
            throw JsonCodec.CodecException(e)
        }
    }

    override fun <T> toJson(clazz: Class<T>, value: T): String {
        return moshi.get().adapter(clazz).toJson(value)
    }

    @Throws(JsonCodec.CodecException::class)
    override fun fromJsonType(type: java.lang.reflect.Type, json: String): Any? {
        try {
            // No qualifier annotations and no field name are given, so Moshi picks the plain
            // adapter registered for the type.
            return moshi.get().adapter<Any>(type, emptySet(), null).fromJson(json)
        } catch (e: JsonDataException) {
            throw JsonCodec.CodecException(e)
        } catch (e: JsonEncodingException) {
            throw JsonCodec.CodecException(e)
        } catch (e: IOException) {
            throw JsonCodec.CodecException(e)
        }
    }

    override fun toJsonType(type: java.lang.reflect.Type, value: Any?): String {
        return moshi.get().adapter<Any>(type, emptySet(), null).toJson(value)
    }
}

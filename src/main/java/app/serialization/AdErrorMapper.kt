package app.serialization

import java.lang.reflect.Type
import okio.BufferedSource

/**
 * Converts objects to and from JSON text, JSON buffers and in-memory JSON values.
 */
interface AdErrorMapper {
    fun <T> toJsonForType(type: Type, `object`: T): String

    fun <T> toJson2(clazz: Class<T>, `object`: T): String

    fun <T> fromJson2(clazz: Class<T>, json: String): T?

    fun <T> fromJsonBuffer(clazz: Class<T>, buffer: BufferedSource): T?

    fun <T> fromJsonValue(clazz: Class<T>, json: Any): T?

    fun <T> toJsonMap(type: Type, `object`: T): Map<String, Any>?
}

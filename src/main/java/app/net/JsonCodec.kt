package app.net

import java.lang.reflect.Type

interface JsonCodec {

    fun <T> toJson(clazz: Class<T>, value: T): String

    @Throws(CodecException::class)
    fun <T> fromJson(clazz: Class<T>, json: String): T

    @Throws(CodecException::class)
    fun fromJsonType(type: Type, json: String): Any?

    fun toJsonType(type: Type, value: Any?): String

    /**
     * Wraps any parse failure, keeping the original error as the cause.
     */
    class CodecException(cause: Throwable) : Exception(cause)
}

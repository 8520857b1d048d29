/*
 * Declares JSON conversion by Class or by reflective Type. Decoding failures are reported as
 * CodecException, which wraps the underlying error.
 */
package app.net

interface JsonCodec {

    fun <T> toJson(clazz: Class<T>, value: T): String

    @Throws(CodecException::class)
    fun <T> fromJson(clazz: Class<T>, json: String): T

    @Throws(CodecException::class)
    fun fromJsonType(type: java.lang.reflect.Type, json: String): Any?

    fun toJsonType(type: java.lang.reflect.Type, value: Any?): String

    class CodecException(cause: Throwable) : Exception(cause)
}

package app.net

interface JsonCodec {

    fun <T> toJson(clazz: Class<T>, value: T): String

    @Throws(CodecException::class)
    fun <T> fromJson(clazz: Class<T>, json: String): T

    @Throws(CodecException::class)
    fun fromJsonType(type: yv.b_2.b_3, json: String): Any?

    fun toJsonType(type: yv.b_2.b_3, value: Any?): String

    /**
     * Wraps any parse failure, keeping the original error as the cause.
     */
    class CodecException(cause: Throwable) : Exception(cause)
}

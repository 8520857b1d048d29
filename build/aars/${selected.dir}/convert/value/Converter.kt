package convert.value

interface Converter<T> {
    /**
     * The result has the fallback's type T; the fallback defaults to null.
     */
    fun toOrDefault(value: Any?, fallback: T? = null): T
    /**
     * The String overload is untyped: it takes an Any? fallback and returns Any?.
     */
    fun toOrDefault(value: String, fallback: Any? = null): Any?
}

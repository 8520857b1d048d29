package convert

import convert.value.Converter

/**
 * A converter whose typed lookups fall back when [to] gives null.
 */
abstract class BaseConverter(val kind: Int) : Converter<Any?> {
    abstract fun to(value: Any): Any?

    abstract fun to(value: String): Any?

    override fun toOrDefault(value: Any?, fallback: Any?): Any? = value?.let { to(it) } ?: fallback

    override fun toOrDefault(value: String, fallback: Any?): Any? = to(value) ?: fallback
}

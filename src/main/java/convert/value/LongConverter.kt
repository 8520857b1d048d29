/*
 * Converts values to Long: numbers truncate toward zero, strings use the inherited toOrDefault,
 * and other types give null.
 */
package convert.value

import convert.BaseConverter

class LongConverter : BaseConverter(0) {
    override fun to(value: Any): Any? {
        return when (value) {
            is Number -> value.toLong()
            is String -> toOrDefault(value) as Long?
            else -> null
        }
    }

    override fun to(value: String): Any? {
        return value.toLongOrNull()
    }
}

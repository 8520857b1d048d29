/*
 * Converts values to Double: Int and Long widen, strings use the inherited toOrDefault, and other
 * values parse their toString.
 */
package convert.value

import convert.BaseConverter

class DoubleConverter : BaseConverter(0) {
    override fun to(value: Any): Any? {
        return when (value) {
            is Int -> value.toDouble()
            is Long -> value.toDouble()
            is String -> toOrDefault(value) as Double?
            else -> to(value.toString())
        }
    }

    override fun to(value: String): Any? {
        return value.toDoubleOrNull()
    }
}

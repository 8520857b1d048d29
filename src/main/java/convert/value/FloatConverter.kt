/*
 * Converts values to Float: Int and Long convert via toFloat, which can round large values, and
 * strings use the inherited toOrDefault.
 */
package convert.value

import convert.BaseConverter

class FloatConverter : BaseConverter(0) {
    override fun to(value: Any): Any? {
        return when (value) {
            is Int -> value.toFloat()
            is Long -> value.toFloat()
            is String -> toOrDefault(value) as Float?
            else -> to(value.toString())
        }
    }

    override fun to(value: String): Any? {
        return value.toFloatOrNull()
    }
}

/*
 * Converts values to Boolean: Booleans pass through, strings give true only for "true" in any
 * letter case, and anything else gives null.
 */
package convert.value

import convert.BaseConverter

class BooleanConverter : BaseConverter(0) {
    override fun to(value: Any): Any? {
        return when (value) {
            is Boolean? -> value
            is String -> value.toBoolean()
            else -> null
        }
    }

    override fun to(value: String): Any? {
        return value.toBoolean()
    }
}

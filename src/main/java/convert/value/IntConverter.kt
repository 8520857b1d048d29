/*
 * Converts values to Int: numbers truncate, so 2.9 gives 2, strings use the inherited toOrDefault,
 * and other types give null.
 */
package convert.value

import convert.BaseConverter

class IntConverter : BaseConverter(0) {
    override fun to(value: Any): Any? {
        return when (value) {
            is Number -> value.toInt()
            is String -> toOrDefault(value) as Int?
            else -> null
        }
    }

    override fun to(value: String): Any? {
        return value.toIntOrNull()
    }
}

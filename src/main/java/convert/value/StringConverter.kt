/*
 * Converts any value to its toString form; strings are returned unchanged.
 */
package convert.value

import convert.BaseConverter

class StringConverter : BaseConverter(0) {
    override fun to(value: Any): Any? {
        return value.toString()
    }

    override fun to(value: String): Any? {
        return value
    }
}

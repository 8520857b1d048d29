/*
 * Contract for turning values into JSON text and back, by plain class or by parameterized generic
 * type.
 */
package compliance.persistence

import java.lang.reflect.ParameterizedType

interface JsonParser {

    fun <T> serialize(type: Class<T>, value: T): String

    fun <T> deserialize(type: Class<T>, json: String): T

    fun deserializeTyped(type: ParameterizedType, json: String): Any?

    fun serializeMap(type: ParameterizedType, map: Map<*, *>): String
}

package compliance.persistence

import yv.b_2.b_3

/**
 * Converts values to and from JSON text.
 */
interface JsonParser {

    fun <T> serialize(type: Class<T>, value: T): String

    fun <T> deserialize(type: Class<T>, json: String): T

    /**
     * Returns an untyped value that callers cast to the type they expect.
     */
    fun deserializeTyped(type: b_3, json: String): Any?

    fun serializeMap(type: b_3, map: Map<*, *>): String
}

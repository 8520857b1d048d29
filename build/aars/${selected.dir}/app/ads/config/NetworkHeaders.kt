package app.ads.config

import java.util.ArrayList
import java.util.LinkedHashMap

// Header names are stored lower-cased; each name maps to all of its values.
class NetworkHeaders(
    val data: Map<String, List<String>>,
) {
    fun contentType(): String? {
        // The key is lower-cased to match the stored names. With repeated headers the last value
        // is returned, and null when the header is absent.
        return data["Content-Type".lowercase()]?.lastOrNull()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkHeaders) return false
        return data == other.data
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = "NetworkHeaders(data=$data)"

    class Builder {
        val map: LinkedHashMap<String, MutableList<String>>

        constructor() {
            map = LinkedHashMap()
        }

        constructor(networkHeaders: NetworkHeaders) {
            // Each value list is copied, so changes made through the builder leave the source
            // headers unchanged.
            map =
                networkHeaders.data.mapValuesTo(
                    LinkedHashMap(),
                ) { it.value.toMutableList() }
        }

        fun add2(
            key: String,
            value: String,
        ) {
            val headerName = key.lowercase()
            // The list is created on the first use of a name; later adds of the same name append
            // to it.
            val list = map[headerName] ?: ArrayList<String>().also { map[headerName] = it }
            list.add(value)
        }

        fun setCacheControl(cacheControl: String) {
            // Replaces every existing Cache-Control value with this single one.
            map["Cache-Control".lowercase()] = mutableListOf(cacheControl)
        }
    }

    companion object {
        @JvmField
        val EMPTY: NetworkHeaders = NetworkHeaders(Builder().map.toMap())
    }
}

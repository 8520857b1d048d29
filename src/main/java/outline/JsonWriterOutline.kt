package outline

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/** Shared steps of the generated JSON adapters' writers. */
object JsonWriterOutline {
    /** Writes [value] through [adapter], then the name of the next property. */
    @JvmStatic
    fun <T> writeValueThenName(value: T, adapter: JsonAdapter<T>, writer: JsonWriter, name: String) {
        adapter.toJson(writer, value)
        writer.name(name)
    }
}

package app.json

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The RTB code's JSON mapper. The bid request classes carry Jackson's annotations and are written
 * (and converted) with Jackson, from their fields; the bid response classes carry Moshi's names
 * and generated adapters and are read with Moshi.
 */
class JsonMapper private constructor() {

    val objectMapper: ObjectMapper = ObjectMapper()
        .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
        .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    private val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    fun <T> readValue(type: Class<T>, json: String): T? = moshi.adapter(type).fromJson(json)

    fun <T> writeValueAsString(type: Class<T>, value: T): String =
        objectMapper.writerFor(type).writeValueAsString(value)

    inline fun <reified T> convert(value: Any?): T = objectMapper.convertValue(value, T::class.java)

    /** A request object's public fields as a map (S2SRequest's extension); null for null. */
    @Suppress("UNCHECKED_CAST")
    fun toMap(value: Any?): Map<String, Any?>? = value?.let { convert<Map<String, Any?>>(it) }

    companion object {
        private val mapper by lazy { JsonMapper() }

        @JvmStatic
        fun getInstance(): JsonMapper = mapper
    }
}

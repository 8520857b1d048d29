package mapping

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Maps a loosely typed value (a rendering-control map from the bid payload) onto a settings class
 * through its Moshi adapter; what the value leaves out keeps the class's defaults. Durations are
 * given in seconds, the unit of the settings' defaults.
 */
object Mappers {
    private val seconds = object : JsonAdapter<Duration>() {
        override fun fromJson(reader: JsonReader): Duration = reader.nextDouble().toDuration(DurationUnit.SECONDS)

        override fun toJson(writer: JsonWriter, value: Duration?) {
            writer.value(value?.toDouble(DurationUnit.SECONDS))
        }
    }

    private val mapper = Mapper(Moshi.Builder().add(Duration::class.java, seconds.nullSafe()).build())

    @JvmStatic
    fun get(): Mapper = mapper

    /** The same mapper, as the HTML renderer (ads/rtb/RtbHtmlAd, as fo.SettingsRegistry) asks for it. */
    @JvmStatic
    fun mapper(): Mapper = mapper

    class Mapper(private val moshi: Moshi) {
        /** The value read as defaults' class, or defaults itself when the value is null. */
        fun convert(value: Any?, defaults: Any): Any =
            value?.let { moshi.adapter(defaults.javaClass).fromJsonValue(it) } ?: defaults

        /** The value read as the given type; null when it has no such form. */
        fun <T> convert(type: Class<T>, value: Map<String, Any?>): T? = moshi.adapter(type).fromJsonValue(value)
    }
}

package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Reads and writes the config's durations (AdAdapterConfig's "bRFIS", "bRIS", "aLTS", "aSTS": the
 * banner refresh/reload intervals and the adapter load/show timeouts) as whole seconds.
 */
internal class DurationAdapter : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type == Duration::class.java && annotations.isEmpty()) SecondsAdapter.nullSafe() else null

    private object SecondsAdapter : JsonAdapter<Duration>() {
        override fun fromJson(reader: JsonReader): Duration = reader.nextLong().seconds

        override fun toJson(writer: JsonWriter, value: Duration?) {
            writer.value(value!!.inWholeSeconds)
        }
    }
}

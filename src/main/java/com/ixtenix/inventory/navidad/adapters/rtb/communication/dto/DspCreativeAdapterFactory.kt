/*
 * Decodes a JSON object into one of two DspCreative payloads, GridButtonsDto or OptionsDto, by
 * checking which top-level key it carries. The factory hands Moshi a custom adapter only for
 * DspCreative. That adapter first scans the object's keys through a peeked copy of the reader. It
 * then decodes the whole object with the matching adapter, also from a peek. Encoding is not
 * supported.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * This adapter is intended for decoding json of single property type only.
 */
class DspCreativeAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi,
    ): JsonAdapter<*>? {
        // Returning null tells Moshi this factory does not handle the type, so Moshi goes on to
        // other factories.
        if (Types.getRawType(type) != DspCreative::class.java) {
            return null
        }

        // Both delegate adapters are looked up only on their first decode, not when the factory
        // runs.
        return DspCreativeJsonAdapter(
            lazy {
                moshi.adapter(GridButtonsDto::class.java)
            },
            lazy {
                moshi.adapter(OptionsDto::class.java)
            }
        )
    }

    class DspCreativeJsonAdapter(
        private val gridButtonAdapter: Lazy<JsonAdapter<GridButtonsDto>>,
        private val optionsAdapter: Lazy<JsonAdapter<OptionsDto>>
    ) : JsonAdapter<DspCreative>() {
        override fun fromJson(reader: JsonReader): DspCreative? =
            try {
                var isGridButton = false
                var isOptions = false

                // Look ahead at the property names without consuming the original reader
                val peekReader = reader.peekJson()
                peekReader.beginObject()
                // Only top-level names are matched, because each value is skipped whole, so a
                // nested "options" key does not count.
                while (peekReader.hasNext()) {
                    when (peekReader.nextName()) {
                        "gridButton" -> {
                            peekReader.skipValue()
                            isGridButton = true
                        }

                        "options" -> {
                            peekReader.skipValue()
                            isOptions = true
                        }

                        else -> {
                            peekReader.skipValue()
                        }
                    }
                }
                peekReader.close()

                // "gridButton" is checked first, so an object with both keys decodes as
                // GridButtonsDto. Decoding from a new peek leaves the real reader unmoved, so the
                // trailing readJsonValue consumes the object whether decoding succeeded or
                // returned null.
                when {
                    // todo add full verification
                    isGridButton -> gridButtonAdapter.value.fromJson(reader.peekJson())
                    isOptions -> optionsAdapter.value.fromJson(reader.peekJson())
                    else -> throw UnsupportedOperationException("unknown dsp creative type")
                }
            } catch (e: Exception) {
                // Any exception, including an unknown creative type, makes the result null instead
                // of propagating.
                null
            }.also { reader.readJsonValue() }

        /**
         * Any attempt to write a DspCreative throws.
         */
        override fun toJson(writer: JsonWriter, value: DspCreative?) {
            throw UnsupportedOperationException("DspCreative serialization not supported")
        }
    }
}

/*
 * Converts NavidadInventoryConfig to and from a JSON object keyed by the seven short names in
 * options, handing each value to an adapter from the supplied Moshi; one Boolean adapter serves
 * three fields and one Duration adapter serves two. fromJson reads keys in any order, skips
 * unknown ones, and clears one mask bit per key seen. When all seven appear it calls the primary
 * constructor; otherwise it calls a cached synthetic constructor whose set mask bits make the
 * missing parameters take their declared defaults. toJson always writes all seven keys in a fixed
 * order.
 */
package com.ixtenix.inventory.navidad.o7.config

import java.lang.reflect.Constructor
import kotlin.time.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NavidadInventoryConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavidadInventoryConfig>() {

    /**
     * The position of each name is the index selectName returns, and the field at that index
     * clears mask bit 1 shl index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "eTEs",
        "eDFE",
        "nFCRE",
        "eO7IRV2",
        "rFIS",
        "rTIS",
        "aUs"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "eventTrackingEids"
    )

    private val booleanNullableAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "eventDataFieldEnabled"
    )

    /**
     * Shared by rFIS and rTIS; the JSON form of a Duration is whatever adapter this Moshi instance
     * supplies for it.
     */
    private val durationAdapter: JsonAdapter<Duration?> = moshi.adapter(
        Duration::class.java,
        emptySet(), "configRefreshInterval"
    )

    private val listOfAdUnitAdapter: JsonAdapter<List<AdUnit>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdUnit::class.java),
        emptySet(), "serializedConfigAdUnits"
    )

    /**
     * Looked up by the first fromJson that takes the defaults path; concurrent first calls may
     * each look it up, and the last write stays.
     */
    @Volatile
    private var constructorRef: Constructor<NavidadInventoryConfig>? = null

    override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(" + "NavidadInventoryConfig)"
    }

    override fun fromJson(reader: JsonReader): NavidadInventoryConfig {
        var eventTrackingEids: List<String>? = null
        var eventDataFieldEnabled: Boolean? = null
        var nonFatalCrashReportingEnabled: Boolean? = null
        var rendererV2Enabled: Boolean? = null
        var configRefreshInterval: Duration? = null
        var configRetryInterval: Duration? = null
        var serializedConfigAdUnits: List<AdUnit>? = null

        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one and its bit simply
        // stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    eventTrackingEids = this.listOfStringAdapter.fromJson(reader)
                    // A JSON null for either list key throws, while a null for a Boolean or
                    // Duration key is stored and still clears the bit, so an explicit null
                    // replaces the default false or interval.
                    if (eventTrackingEids == null) {
                        throw Util.unexpectedNull(
                            "eventTrackingEids",
                            "eTEs",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    eventDataFieldEnabled = this.booleanNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    nonFatalCrashReportingEnabled = this.booleanNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    rendererV2Enabled = this.booleanNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    configRefreshInterval = this.durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    configRetryInterval = this.durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    serializedConfigAdUnits = this.listOfAdUnitAdapter.fromJson(reader)
                    if (serializedConfigAdUnits == null) {
                        throw Util.unexpectedNull(
                            "serializedConfigAdUnits",
                            "aUs", reader
                        )
                    }
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with its low seven bits cleared, meaning every key was present, so both lists
        // were already checked non-null before these casts.
        if (mask0 == -128) {
            return NavidadInventoryConfig(
                eventTrackingEids as List<String>,
                eventDataFieldEnabled,
                nonFatalCrashReportingEnabled,
                rendererV2Enabled,
                configRefreshInterval,
                configRetryInterval,
                serializedConfigAdUnits as List<AdUnit>
            )
        }
        // Example: JSON with only eTEs and aUs gives mask0 = -1 and not 0x1 and not 0x40 = -66, so
        // bits 1 to 5 stay set and the three flags default to false and the intervals to 3600 and
        // 60 seconds.
        val localConstructor = this.constructorRef
            ?: NavidadInventoryConfig::class.java.getDeclaredConstructor(
                List::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Duration::class.java,
                Duration::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot; a missing list is passed as
        // null with its bit set, so the constructor substitutes emptyList.
        return localConstructor.newInstance(
            eventTrackingEids,
            eventDataFieldEnabled,
            nonFatalCrashReportingEnabled,
            rendererV2Enabled,
            configRefreshInterval,
            configRetryInterval,
            serializedConfigAdUnits,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: NavidadInventoryConfig?) {
        // Only a null top-level value is refused; nullable fields inside a value are handed to
        // their adapters as they are.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eTEs")
        this.listOfStringAdapter.toJson(writer, value.eventTrackingEids)
        writer.name("eDFE")
        this.booleanNullableAdapter.toJson(writer, value.eventDataFieldEnabled)
        writer.name("nFCRE")
        this.booleanNullableAdapter.toJson(writer, value.nonFatalCrashReportingEnabled)
        writer.name("eO7IRV2")
        this.booleanNullableAdapter.toJson(writer, value.rendererV2Enabled)
        writer.name("rFIS")
        this.durationAdapter.toJson(writer, value.configRefreshInterval)
        writer.name("rTIS")
        this.durationAdapter.toJson(writer, value.configRetryInterval)
        writer.name("aUs")
        this.listOfAdUnitAdapter.toJson(writer, value.serializedConfigAdUnits)
        writer.endObject()
    }
}

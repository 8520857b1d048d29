/*
 * Converts InventoryConfig to and from a JSON object keyed nAV and nAC, handing each value to an
 * adapter taken from the supplied Moshi. fromJson walks the object's names and clears one mask bit
 * per key it sees. It then builds the result with the ordinary constructor, or, if a key was
 * missing, with a cached reflective constructor that fills the missing parameters from their
 * defaults. toJson writes both keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.o7.config

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InventoryConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InventoryConfig>() {

    /**
     * Index 0 selects nAV and index 1 selects nAC; selectName returns -1 for any other name, which
     * is then skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nAV", "nAC")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "navidadVersion"
    )

    private val navidadInventoryConfigAdapter: JsonAdapter<NavidadInventoryConfig> = moshi.adapter(
        NavidadInventoryConfig::class.java,
        emptySet(), "navidadConfig"
    )

    /**
     * Filled by the first fromJson that takes the defaults path and reused afterwards; concurrent
     * first calls may each look it up, and the last write stays.
     */
    @Volatile
    private var constructorRef: Constructor<InventoryConfig>? = null


    override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(" + "InventoryConfig)"
    }

    override fun fromJson(reader: JsonReader): InventoryConfig {
        var navidadVersion: kotlin.String? = null
        var navidadConfig: NavidadInventoryConfig? = null

        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    navidadVersion = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    navidadConfig = this.navidadInventoryConfigAdapter.fromJson(reader)
                    // A JSON null for nAC is rejected here, unlike nAV, whose null is stored and
                    // still counts as present.
                    if (navidadConfig == null) {
                        throw Util.unexpectedNull(
                            "navidadConfig",
                            "nAC", reader
                        )
                    }
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys appeared; with only nAC present mask0
        // is -3, and the reflective path below runs with bit 0 set so navidadVersion takes its
        // default.
        if (mask0 == -4) {
            return InventoryConfig(navidadVersion, navidadConfig as NavidadInventoryConfig)
        }
        val localConstructor = this.constructorRef ?: InventoryConfig::class.java.getDeclaredConstructor(
            String::class.java,
            NavidadInventoryConfig::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            navidadVersion,
            navidadConfig,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: InventoryConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nAV")
        stringAdapter.toJson(writer, value.navidadVersion)
        writer.name("nAC")
        navidadInventoryConfigAdapter.toJson(writer, value.navidadConfig)
        writer.endObject()
    }
}

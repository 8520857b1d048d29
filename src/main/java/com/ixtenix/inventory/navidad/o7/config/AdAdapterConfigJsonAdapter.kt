/*
 * Converts AdAdapterConfig to and from a JSON object keyed by short codes. fromJson walks the
 * object once, maps each name to an index through the options list, decodes the value with the
 * delegate adapter for that type, and clears one bit of an int mask per parameter it reads. Once
 * the object closes, a mask showing all tracked parameters present calls the primary constructor.
 * Any other mask goes to the Kotlin defaults constructor, which is looked up by reflection and
 * cached, so missing parameters take their defaults. toJson writes each property back under the
 * same keys.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.time.Duration

class AdAdapterConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdAdapterConfig>() {
    /**
     * The index reader.selectName returns is the position in this list, and fromJson matches it in its
     * when. Reordering or inserting a key shifts every case after it. Note that "fLPs" fills
     * customAgeSettings.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "aPI",
            "bRFIS",
            "bRIS",
            "aLTS",
            "aSTS",
            "ext",
            "fI",
            "fLs",
            "fLPs",
            "iBA",
            "p",
            "pT",
            "cCT",
            "sI",
            "aDS",
            "aT",
            "s",
            "eC",
            "tMAF",
            "active",
            "aEIS",
            "aF",
        )

    /**
     * Serves the required string keys aPI, fI and sI. The last argument to moshi.adapter only
     * names the property when Moshi reports that it cannot build the adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "acAdProviderId")

    /**
     * One delegate decodes all four timeout keys, bRFIS, bRIS, aLTS and aSTS, and none of them is
     * checked for null.
     */
    private val durationAdapter: JsonAdapter<Duration> =
        moshi.adapter(Duration::class.java, emptySet(), "acBannerRefreshTimeout")

    private val rtbPayloadAdapter: JsonAdapter<RtbAdapterPayload> =
        moshi.adapter(RtbAdapterPayload::class.java, emptySet(), "ext")

    private val listAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(),
            "acFilterList"
        )

    private val nestedMapAdapter: JsonAdapter<Map<String, Map<String, String>>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java, String::class.java,
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            ),
            emptySet(), "customAgeSettings"
        )

    /**
     * Shared by the three boolean keys iBA, aDS and active.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "acIba")

    private val stringMapAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "acPlacements"
        )

    /**
     * Despite its name, this also decodes and encodes cCT, and neither pT nor cCT is checked for
     * null.
     */
    private val priceTargetAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "acPriceTarget")

    private val adapterTypeAdapter: JsonAdapter<AdAdapterType> =
        moshi.adapter(AdAdapterType::class.java, emptySet(), "acAdapterType")

    /**
     * Looked up for boxed Double and shared by s, eC, tMAF and aF, none of which is checked for
     * null.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "score")

    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "adExpiryIntervalSeconds")

    @Volatile
    private var cachedConstructor: Constructor<AdAdapterConfig>? = null

    /**
     * A JSON null under aPI, fI, fLs or sI ends parsing with the exception built by
     * Util.unexpectedNull. A key repeated in the object keeps its last value, and its bit simply
     * stays cleared.
     */
    override fun fromJson(reader: JsonReader): AdAdapterConfig {
        reader.beginObject()
        // Each cleared bit marks a constructor parameter that was read from the JSON
        var mask = -1
        // Locals start null and stay null for any key the JSON lacks. The mask, not the null,
        // records absence, because several keys accept an explicit null.
        var acAdProviderId: String? = null
        var acBannerRefreshTimeout: Duration? = null
        var acBannerReloadTimeout: Duration? = null
        var adapterLoadTimeout: Duration? = null
        var adapterShowTimeout: Duration? = null
        var ext: RtbAdapterPayload? = null
        var acFactoryImplementation: String? = null
        var acFilterList: List<String>? = null
        var customAgeSettings: Map<String, Map<String, String>>? = null
        // Starts as false rather than null because the defaults constructor takes a primitive
        // boolean here, and reflection rejects null for it. With bit 9 still set, the constructor
        // replaces this false with its default.
        var acIba: Boolean? = false
        var acPlacements: Map<String, String>? = null
        var acPriceTarget: String? = null
        var creativeContentType: String? = null
        var acSDKId: String? = null
        // Starts as false for the same reason as acIba, tied to bit 14.
        var dataSharingAllowed: Boolean? = false
        var acAdapterType: AdAdapterType? = null
        var score: Double? = null
        var expectedCPM: Double? = null
        var tailMediationAdjustmentFactor: Double? = null
        // Starts as false for the same reason as acIba, tied to bit 19.
        var active: Boolean? = false
        var adExpiryIntervalSeconds: Int? = null
        var adjustmentFactor: Double? = null
        // Keys may come in any order. selectName returns the matching options index, or -1 for a
        // name that is not listed.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    acAdProviderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "acAdProviderId", "aPI", reader
                    )
                    // Each case clears the bit at its parameter's index. aPI is parameter 0, so
                    // 0xfffffffe clears bit 0, and sI, parameter 13, uses 0xffffdfff to clear bit
                    // 13.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    // Null is accepted and the bit is still cleared, so an explicit JSON null
                    // replaces the constructor default rather than falling back to it.
                    acBannerRefreshTimeout = durationAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    acBannerReloadTimeout = durationAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    adapterLoadTimeout = durationAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    adapterShowTimeout = durationAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                // ext clears no bit, so bit 5 stays set whether or not the key appears, as the
                // check value below expects.
                5 -> ext = rtbPayloadAdapter.fromJson(reader)

                6 -> {
                    acFactoryImplementation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "acFactoryImplementation", "fI", reader
                    )
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    // An absent fLs leaves bit 7 set so the constructor default applies, but an
                    // explicit null is an error.
                    acFilterList = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "acFilterList", "fLs", reader
                    )
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    // Filled from fLPs. Null is accepted and still counts as present.
                    customAgeSettings = nestedMapAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    acIba = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "acIba", "iBA", reader
                    )
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    // Reads the placements map from key p. Null is accepted, and bit 10 is still
                    // cleared.
                    acPlacements = stringMapAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    acPriceTarget = priceTargetAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    // cCT reuses the pT delegate and, as parameter 12, clears bit 12.
                    creativeContentType = priceTargetAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    acSDKId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "acSDKId", "sI", reader
                    )
                    mask = mask and 0xffffdfff.toInt()
                }

                14 -> {
                    dataSharingAllowed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dataSharingAllowed", "aDS", reader
                        )
                    mask = mask and 0xffffbfff.toInt()
                }

                15 -> {
                    acAdapterType = adapterTypeAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }

                16 -> {
                    score = doubleAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }

                17 -> {
                    expectedCPM = doubleAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }

                18 -> {
                    tailMediationAdjustmentFactor = doubleAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }

                19 -> {
                    active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "active", "active", reader
                    )
                    mask = mask and 0xfff7ffff.toInt()
                }

                // Like ext, aEIS clears no bit, so bit 20 stays set to match the check value.
                20 -> adExpiryIntervalSeconds = integerAdapter.fromJson(reader)
                21 -> {
                    // aF is parameter 21, one past aEIS, so its mask 0xffdfffff clears bit 21.
                    adjustmentFactor = doubleAdapter.fromJson(reader)
                    mask = mask and 0xffdfffff.toInt()
                }
            }
        }
        reader.endObject()
        val _mask = mask
        // Every defaultable parameter was present, so the primary constructor can be used
        if (_mask == 0xffd00020.toInt()) {
            // Each !! passes here: those bits were cleared only after a null check, and the
            // boolean locals never held null.
            return AdAdapterConfig(
                acAdProviderId = acAdProviderId!!,
                acBannerRefreshTimeout = acBannerRefreshTimeout,
                acBannerReloadTimeout = acBannerReloadTimeout,
                adapterLoadTimeout = adapterLoadTimeout,
                adapterShowTimeout = adapterShowTimeout,
                ext = ext,
                acFactoryImplementation = acFactoryImplementation!!,
                acFilterList = acFilterList!!,
                customAgeSettings = customAgeSettings,
                acIba = acIba!!,
                acPlacements = acPlacements,
                acPriceTarget = acPriceTarget,
                creativeContentType = creativeContentType,
                acSDKId = acSDKId!!,
                dataSharingAllowed = dataSharingAllowed!!,
                acAdapterType = acAdapterType,
                score = score,
                expectedCPM = expectedCPM,
                tailMediationAdjustmentFactor = tailMediationAdjustmentFactor,
                active = active!!,
                adExpiryIntervalSeconds = adExpiryIntervalSeconds,
                adjustmentFactor = adjustmentFactor,
            )
        } else {
            // Synthetic defaults constructor: the mask tells which parameters take their default values
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdAdapterConfig> = this.cachedConstructor ?: AdAdapterConfig::class.java.getDeclaredConstructor(
                    String::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    Duration::class.java,
                    RtbAdapterPayload::class.java,
                    String::class.java,
                    List::class.java,
                    Map::class.java,
                    Boolean::class.javaPrimitiveType,
                    Map::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    AdAdapterType::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Double::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            // Arguments must follow the getDeclaredConstructor types above, with the mask and a
            // null marker last. For a set bit on a parameter that has a default, the constructor
            // computes that default instead of using the passed value. Anything the constructor
            // throws arrives wrapped in InvocationTargetException.
            val newInstance = localConstructor.newInstance(
                acAdProviderId,
                acBannerRefreshTimeout,
                acBannerReloadTimeout,
                adapterLoadTimeout,
                adapterShowTimeout,
                ext,
                acFactoryImplementation,
                acFilterList,
                customAgeSettings,
                acIba,
                acPlacements,
                acPriceTarget,
                creativeContentType,
                acSDKId,
                dataSharingAllowed,
                acAdapterType,
                score,
                expectedCPM,
                tailMediationAdjustmentFactor,
                active,
                adExpiryIntervalSeconds,
                adjustmentFactor,
                mask,
                null
            )
            return newInstance
        }
    }

    /**
     * Writes all 22 properties under the keys from the options list, in that same order, each
     * through the same delegate fromJson reads it with.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: AdAdapterConfig?,
    ) {
        // Rejects a null config outright, so writing JSON null requires wrapping this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aPI")
        stringAdapter.toJson(writer, value_.acAdProviderId)
        writer.name("bRFIS")
        durationAdapter.toJson(writer, value_.acBannerRefreshTimeout)
        writer.name("bRIS")
        durationAdapter.toJson(writer, value_.acBannerReloadTimeout)
        writer.name("aLTS")
        durationAdapter.toJson(writer, value_.adapterLoadTimeout)
        writer.name("aSTS")
        durationAdapter.toJson(writer, value_.adapterShowTimeout)
        writer.name("ext")
        rtbPayloadAdapter.toJson(writer, value_.ext)
        writer.name("fI")
        stringAdapter.toJson(writer, value_.acFactoryImplementation)
        writer.name("fLs")
        listAdapter.toJson(writer, value_.acFilterList)
        writer.name("fLPs")
        nestedMapAdapter.toJson(writer, value_.customAgeSettings)
        writer.name("iBA")
        booleanAdapter.toJson(writer, value_.acIba)
        writer.name("p")
        stringMapAdapter.toJson(writer, value_.acPlacements)
        writer.name("pT")
        priceTargetAdapter.toJson(writer, value_.acPriceTarget)
        writer.name("cCT")
        priceTargetAdapter.toJson(writer, value_.creativeContentType)
        writer.name("sI")
        stringAdapter.toJson(writer, value_.acSDKId)
        writer.name("aDS")
        booleanAdapter.toJson(writer, value_.dataSharingAllowed)
        writer.name("aT")
        adapterTypeAdapter.toJson(writer, value_.acAdapterType)
        writer.name("s")
        doubleAdapter.toJson(writer, value_.score)
        writer.name("eC")
        doubleAdapter.toJson(writer, value_.expectedCPM)
        writer.name("tMAF")
        doubleAdapter.toJson(writer, value_.tailMediationAdjustmentFactor)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("aEIS")
        integerAdapter.toJson(writer, value_.adExpiryIntervalSeconds)
        writer.name("aF")
        doubleAdapter.toJson(writer, value_.adjustmentFactor)
        writer.endObject()
    }

    /**
     * Identifies this adapter in Moshi's debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(" + "AdAdapterConfig" + ')'
}

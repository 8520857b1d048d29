package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import java.lang.reflect.Constructor
import kotlin.time.b_2
import st.c0_2
import st.g0_2
import st.k0_2
import st.s_2
import st.x_2
import zv.b0_2

/**
 * Reads and writes AdAdapterConfig under short JSON keys. A key that is absent leaves that
 * parameter's constructor default in place rather than setting it to null.
 */
class AdAdapterConfigJsonAdapter(
    moshi: g0_2,
) : s_2<AdAdapterConfig>() {
    /**
     * The index reader.H returns is the position in this list, and fromJson matches it in its
     * when. Reordering or inserting a key shifts every case after it. Note that "fLPs" fills
     * customAgeSettings.
     */
    private val options: x_2.a_2 =
        x_2.a_2.a(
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

    private val stringAdapter: s_2<String> =
        moshi.d(String::class.java, b0_2.b, "acAdProviderId")

    private val durationAdapter: s_2<b_2> =
        moshi.d(b_2::class.java, b0_2.b, "acBannerRefreshTimeout")

    private val rtbPayloadAdapter: s_2<RtbAdapterPayload> =
        moshi.d(RtbAdapterPayload::class.java, b0_2.b, "ext")

    private val listAdapter: s_2<List<String>> =
        moshi.d(
            k0_2.e(MutableList::class.java, String::class.java),
            b0_2.b,
            "acFilterList"
        )

    private val nestedMapAdapter: s_2<Map<String, Map<String, String>>> =
        moshi.d(
            k0_2.e(
                Map::class.java, String::class.java,
                k0_2.e(Map::class.java, String::class.java, String::class.java)
            ),
            b0_2.b, "customAgeSettings"
        )

    private val booleanAdapter: s_2<Boolean> =
        moshi.d(Boolean::class.javaPrimitiveType!!, b0_2.b, "acIba")

    private val stringMapAdapter: s_2<Map<String, String>> =
        moshi.d(
            k0_2.e(Map::class.java, String::class.java, String::class.java),
            b0_2.b, "acPlacements"
        )

    private val priceTargetAdapter: s_2<String> =
        moshi.d(String::class.java, b0_2.b, "acPriceTarget")

    private val adapterTypeAdapter: s_2<AdAdapterType> =
        moshi.d(AdAdapterType::class.java, b0_2.b, "acAdapterType")

    private val doubleAdapter: s_2<Double> =
        moshi.d(Double::class.javaObjectType, b0_2.b, "score")

    private val integerAdapter: s_2<Int> =
        moshi.d(Int::class.javaObjectType, b0_2.b, "adExpiryIntervalSeconds")

    /**
     * The constructor is looked up by reflection once and reused. Two threads racing here only
     * repeat the lookup and store an equivalent constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<AdAdapterConfig>? = null

    /**
     * Option index n clears bit n of the mask. The reflective constructor takes the default for
     * every parameter whose bit is still set.
     */
    override fun fromJson(reader: x_2): AdAdapterConfig {
        reader.b()
        // Each cleared bit marks a constructor parameter that was read from the JSON
        var mask = -1
        var acAdProviderId: String? = null
        var acBannerRefreshTimeout: b_2? = null
        var acBannerReloadTimeout: b_2? = null
        var adapterLoadTimeout: b_2? = null
        var adapterShowTimeout: b_2? = null
        var ext: RtbAdapterPayload? = null
        var acFactoryImplementation: String? = null
        var acFilterList: List<String>? = null
        var customAgeSettings: Map<String, Map<String, String>>? = null
        // Primitive boolean parameters of the reflective constructor cannot take null, so these
        // start as false. When the key is absent, the set mask bit makes the default replace this
        // false.
        var acIba: Boolean? = false
        var acPlacements: Map<String, String>? = null
        var acPriceTarget: String? = null
        var creativeContentType: String? = null
        var acSDKId: String? = null
        var dataSharingAllowed: Boolean? = false
        var acAdapterType: AdAdapterType? = null
        var score: Double? = null
        var expectedCPM: Double? = null
        var tailMediationAdjustmentFactor: Double? = null
        var active: Boolean? = false
        var adExpiryIntervalSeconds: Int? = null
        var adjustmentFactor: Double? = null
        // A duplicate key overwrites the earlier value, and its bit is already cleared.
        while (reader.g()) {
            when (reader.H(options)) {
                -1 -> {
                    // The key matched none of the options, so both its name and its value are
                    // skipped and the loop resumes at the next key.
                    reader.L()
                    reader.O()
                }

                0 -> {
                    // An explicit JSON null throws for this non-null property. An absent key never
                    // reaches this branch.
                    acAdProviderId = stringAdapter.fromJson(reader) ?: throw tt.b_2.o(
                        "acAdProviderId", "aPI", reader
                    )
                    // Option index 0 clears bit 0.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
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

                // ext never clears bit 5, so that bit stays set whatever the JSON holds. The
                // all-present constant below expects it set.
                5 -> ext = rtbPayloadAdapter.fromJson(reader)

                6 -> {
                    acFactoryImplementation = stringAdapter.fromJson(reader) ?: throw tt.b_2.o(
                        "acFactoryImplementation", "fI", reader
                    )
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    acFilterList = listAdapter.fromJson(reader) ?: throw tt.b_2.o(
                        "acFilterList", "fLs", reader
                    )
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    customAgeSettings = nestedMapAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    acIba = booleanAdapter.fromJson(reader) ?: throw tt.b_2.o(
                        "acIba", "iBA", reader
                    )
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    acPlacements = stringMapAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    acPriceTarget = priceTargetAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    creativeContentType = priceTargetAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    acSDKId = stringAdapter.fromJson(reader) ?: throw tt.b_2.o(
                        "acSDKId", "sI", reader
                    )
                    mask = mask and 0xffffdfff.toInt()
                }

                14 -> {
                    dataSharingAllowed = booleanAdapter.fromJson(reader)
                        ?: throw tt.b_2.o(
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
                    active = booleanAdapter.fromJson(reader) ?: throw tt.b_2.o(
                        "active", "active", reader
                    )
                    mask = mask and 0xfff7ffff.toInt()
                }

                // adExpiryIntervalSeconds never clears bit 20, so that bit stays set. The
                // all-present constant expects it set.
                20 -> adExpiryIntervalSeconds = integerAdapter.fromJson(reader)
                21 -> {
                    adjustmentFactor = doubleAdapter.fromJson(reader)
                    mask = mask and 0xffdfffff.toInt()
                }
            }
        }
        reader.e()
        // With every key present, bits 0-4, 6-19 and 21 are cleared, leaving 0xffd00020. If only
        // "p" is missing, bit 10 (0x400) stays set, giving 0xffd00420, and the reflective path
        // runs so acPlacements gets its default.
        val _mask = mask
        // Every defaultable parameter was present, so the primary constructor can be used
        if (_mask == 0xffd00020.toInt()) {
            // The !! calls hold here because each of these keys was present and its branch throws
            // on null.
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
                    b_2::class.java,
                    b_2::class.java,
                    b_2::class.java,
                    b_2::class.java,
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
                    tt.b_2.c
                ).also { this.cachedConstructor = it }
            // The types given to getDeclaredConstructor must match AdAdapterConfig's parameters
            // exactly and in the same order, or the lookup throws NoSuchMethodException. The
            // arguments follow that order: the 22 values, then the mask, then null for the last
            // parameter.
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
     * Writes every property through its adapter, nullable ones included, in the same key order as
     * options, so fromJson reads the output back. A null config is rejected rather than written.
     */
    override fun toJson(
        writer: c0_2,
        value_: AdAdapterConfig?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("aPI")
        stringAdapter.toJson(writer, value_.acAdProviderId)
        writer.j("bRFIS")
        durationAdapter.toJson(writer, value_.acBannerRefreshTimeout)
        writer.j("bRIS")
        durationAdapter.toJson(writer, value_.acBannerReloadTimeout)
        writer.j("aLTS")
        durationAdapter.toJson(writer, value_.adapterLoadTimeout)
        writer.j("aSTS")
        durationAdapter.toJson(writer, value_.adapterShowTimeout)
        writer.j("ext")
        rtbPayloadAdapter.toJson(writer, value_.ext)
        writer.j("fI")
        stringAdapter.toJson(writer, value_.acFactoryImplementation)
        writer.j("fLs")
        listAdapter.toJson(writer, value_.acFilterList)
        writer.j("fLPs")
        nestedMapAdapter.toJson(writer, value_.customAgeSettings)
        writer.j("iBA")
        booleanAdapter.toJson(writer, value_.acIba)
        writer.j("p")
        stringMapAdapter.toJson(writer, value_.acPlacements)
        writer.j("pT")
        priceTargetAdapter.toJson(writer, value_.acPriceTarget)
        writer.j("cCT")
        priceTargetAdapter.toJson(writer, value_.creativeContentType)
        writer.j("sI")
        stringAdapter.toJson(writer, value_.acSDKId)
        writer.j("aDS")
        booleanAdapter.toJson(writer, value_.dataSharingAllowed)
        writer.j("aT")
        adapterTypeAdapter.toJson(writer, value_.acAdapterType)
        writer.j("s")
        doubleAdapter.toJson(writer, value_.score)
        writer.j("eC")
        doubleAdapter.toJson(writer, value_.expectedCPM)
        writer.j("tMAF")
        doubleAdapter.toJson(writer, value_.tailMediationAdjustmentFactor)
        writer.j("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.j("aEIS")
        integerAdapter.toJson(writer, value_.adExpiryIntervalSeconds)
        writer.j("aF")
        doubleAdapter.toJson(writer, value_.adjustmentFactor)
        writer.f()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "AdAdapterConfig" + ')'
}

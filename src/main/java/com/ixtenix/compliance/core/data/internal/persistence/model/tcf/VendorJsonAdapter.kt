/*
 * Converts Vendor objects to and from JSON with Moshi, mapping seventeen JSON keys onto Vendor's
 * constructor arguments. fromJson reads keys in any order and finds each one in the options table.
 * It hands each value to a child adapter built once from the Moshi instance, and records in a bit
 * mask which defaultable arguments arrived. If all of them arrived it calls the Vendor constructor
 * directly; otherwise it calls Kotlin's defaults-aware constructor by reflection and caches that
 * constructor. toJson writes the keys back in a fixed order, using legIntPurposes as the JSON key
 * for legitimateInterestPurposes.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class VendorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vendor>() {
    /**
     * Returns a fixed label naming the adapted type; parsing and writing do not use it.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Vendor)"
    }

    /*options*/
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "purposes",
        "legIntPurposes",
        "flexiblePurposes",
        "specialPurposes",
        "features",
        "specialFeatures",
        "overflow",
        "cookieMaxAgeSeconds",
        "usesCookies",
        "cookieRefresh",
        "usesNonCookieAccess",
        "dataRetention",
        "urls",
        "dataDeclaration",
        "deviceStorageDisclosureUrl"
    )

    //string,int
    private val idAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    //string,string
    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    //string,ïnts
    private val intListAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType
        ), emptySet(), "purposes"
    )

    //obj,obj
    private val overflowAdapter: JsonAdapter<Overflow> =
        moshi.adapter(Overflow::class.java, emptySet(), "overflow")

    //long,long
    private val cookieMaxAgeSecondsAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "cookieMaxAgeSeconds")

    //bool,bool
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "usesCookies")

    //obj,obj
    private val dataRetentionAdapter: JsonAdapter<DataRetention> =
        moshi.adapter(DataRetention::class.java, emptySet(), "dataRetention")

    //obj,obj
    private val urlListAdapter: JsonAdapter<List<Url>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Url::class.java), emptySet(), "urls")

    //string,string
    private val deviceStorageDisclosureUrlAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceStorageDisclosureUrl"
    )

    /**
     * Starts null and is filled on the first fromJson call that needs the reflective constructor,
     * so getDeclaredConstructor runs only until one lookup has been stored. Volatile makes a
     * stored constructor visible to other threads that use the same adapter.
     */
    @Volatile
    private var vendorConstructor: Constructor<Vendor>? = null

    /**
     * Every local starts null and is set only when its key appears, so a key that is absent keeps
     * null here and is later either reported as missing (id, name) or left to the constructor's
     * default value.
     */
    override fun fromJson(reader: JsonReader): Vendor {
        var id: Int? = null
        var name: String? = null
        var purposes: List<Int>? = null
        var legitimateInterestPurposes: List<Int>? = null
        var flexiblePurposes: List<Int>? = null
        var specialPurposes: List<Int>? = null
        var features: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var overflow: Overflow? = null
        var cookieMaxAgeSeconds: Long? = null
        var usesCookies: Boolean? = null
        var cookieRefresh: Boolean? = null
        var usesNonCookieAccess: Boolean? = null
        var dataRetention: DataRetention? = null
        var urls: List<Url>? = null
        var dataDeclaration: List<Int>? = null
        var deviceStorageDisclosureUrl: String? = null
        // All bits start set; each defaultable argument that is read clears the bit at its
        // constructor parameter index, and a set bit later tells the defaults constructor to use
        // that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the key in options, so every branch number below
            // must match the order of the strings in options; reordering one without the other
            // sends values to the wrong property.
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options returns -1; both its name and its whole value are
                    // skipped, so unknown fields, nested ones included, are ignored and do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for id is rejected here, while a missing id is reported
                // only after the object ends.
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = nameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> {
                    purposes = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("purposes", "purposes", reader)
                    // purposes is constructor parameter 2, so bit 4 (1 shl 2) is cleared; each
                    // later branch clears 1 shl its own parameter index in the same way, for
                    // example 256 for overflow at index 8.
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    legitimateInterestPurposes =
                        intListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "legitimateInterestPurposes",
                                "legIntPurposes",
                                reader
                            )
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    flexiblePurposes = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "flexiblePurposes",
                            "flexiblePurposes",
                            reader
                        )
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    specialPurposes = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("specialPurposes", "specialPurposes", reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    features = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("features", "features", reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    specialFeatures = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("specialFeatures", "specialFeatures", reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    // Unlike the list keys, overflow accepts JSON null and stores it without
                    // error, but still clears its bit so the null is passed as given rather than
                    // replaced by a default.
                    overflow = overflowAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    cookieMaxAgeSeconds = cookieMaxAgeSecondsAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                // These three keys change no bit in mask0, and cookieMaxAgeSeconds and the keys
                // below also accept JSON null.
                10 -> usesCookies = booleanAdapter.fromJson(reader)
                11 -> cookieRefresh = booleanAdapter.fromJson(reader)
                12 -> usesNonCookieAccess = booleanAdapter.fromJson(reader)
                13 -> {
                    dataRetention = dataRetentionAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    urls = urlListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("urls", "urls", reader)
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    dataDeclaration = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dataDeclaration", "dataDeclaration", reader)
                    // -32769 equals 32768.inv(), clearing bit 15 for dataDeclaration; the literal
                    // differs in form but not in effect from the earlier branches.
                    mask0 = mask0 and -32769
                }

                16 -> {
                    deviceStorageDisclosureUrl = deviceStorageDisclosureUrlAdapter.fromJson(reader)
                    // -65537 equals 65536.inv(), clearing bit 16 for deviceStorageDisclosureUrl.
                    mask0 = mask0 and -65537
                }
            }
        }
        reader.endObject()
        // The twelve cleared bits sum to 4+8+16+32+64+128+256+512+8192+16384+32768+65536 = 123900,
        // and -1 - 123900 = -123901, so this test passes only when every defaultable key was
        // present.
        if (mask0 == -123901) {
            // Reaching here proves every list was read non-null, so the casts cannot fail; id and
            // name still need their own missing checks.
            return Vendor(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                purposes = purposes as List<Int>,
                legitimateInterestPurposes = legitimateInterestPurposes as List<Int>,
                flexiblePurposes = flexiblePurposes as List<Int>,
                specialPurposes = specialPurposes as List<Int>,
                features = features as List<Int>,
                specialFeatures = specialFeatures as List<Int>,
                overflow = overflow,
                cookieMaxAgeSeconds = cookieMaxAgeSeconds,
                usesCookies = usesCookies,
                cookieRefresh = cookieRefresh,
                usesNonCookieAccess = usesNonCookieAccess,
                dataRetention = dataRetention,
                urls = urls as List<Url>,
                dataDeclaration = dataDeclaration as List<Int>,
                deviceStorageDisclosureUrl = deviceStorageDisclosureUrl
            )
        } else {
            // Kotlin's defaults constructor takes the seventeen declared parameters, then an int
            // bit mask, then a DefaultConstructorMarker. The parameter types listed here must
            // match Vendor's declared types exactly, with a primitive int for id and boxed Long
            // and Boolean types.
            val localConstructor: Constructor<Vendor> = vendorConstructor
                ?: Vendor::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Overflow::class.java,
                    Long::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    DataRetention::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.vendorConstructor = it }

            // Absent arguments are passed as null, and mask0 tells the constructor to replace them
            // with defaults; the marker argument is passed as null.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                purposes,
                legitimateInterestPurposes,
                flexiblePurposes,
                specialPurposes,
                features,
                specialFeatures,
                overflow,
                cookieMaxAgeSeconds,
                usesCookies,
                cookieRefresh,
                usesNonCookieAccess,
                dataRetention,
                urls,
                dataDeclaration,
                deviceStorageDisclosureUrl,
                mask0,
                null
            )
        }
    }

    /**
     * Writes the keys in a fixed order that matches the options table.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Vendor?
    ) {
        // A null Vendor is refused with an exception instead of writing JSON null; callers that
        // need null support must use nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        // No writer.name("name") follows, so the name value written on the next line relies on
        // this call leaving the writer just after the "name" key.
        outline.JsonWriterOutline.writeValueThenName(
            value.id,
            idAdapter,
            writer,
            "name"
        )

        nameAdapter.toJson(writer, value.name)
        writer.name("purposes")
        // One list adapter serves all seven integer-list keys; the key written before each call
        // alone decides which JSON field receives the list.
        intListAdapter.toJson(writer, value.purposes)
        writer.name("legIntPurposes")
        intListAdapter.toJson(writer, value.legitimateInterestPurposes)
        writer.name("flexiblePurposes")
        intListAdapter.toJson(writer, value.flexiblePurposes)
        writer.name("specialPurposes")
        intListAdapter.toJson(writer, value.specialPurposes)
        writer.name("features")
        intListAdapter.toJson(writer, value.features)
        writer.name("specialFeatures")
        intListAdapter.toJson(writer, value.specialFeatures)
        writer.name("overflow")
        overflowAdapter.toJson(writer, value.overflow)
        writer.name("cookieMaxAgeSeconds")
        cookieMaxAgeSecondsAdapter.toJson(writer, value.cookieMaxAgeSeconds)
        writer.name("usesCookies")
        booleanAdapter.toJson(writer, value.usesCookies)
        writer.name("cookieRefresh")
        booleanAdapter.toJson(writer, value.cookieRefresh)
        writer.name("usesNonCookieAccess")
        booleanAdapter.toJson(writer, value.usesNonCookieAccess)
        writer.name("dataRetention")
        dataRetentionAdapter.toJson(writer, value.dataRetention)
        writer.name("urls")
        urlListAdapter.toJson(writer, value.urls)
        writer.name("dataDeclaration")
        intListAdapter.toJson(writer, value.dataDeclaration)
        writer.name("deviceStorageDisclosureUrl")
        deviceStorageDisclosureUrlAdapter.toJson(writer, value.deviceStorageDisclosureUrl)
        // Closes the object opened at the start; the nullable properties are passed to their
        // adapters as they are, even when null.
        writer.endObject()
    }
}

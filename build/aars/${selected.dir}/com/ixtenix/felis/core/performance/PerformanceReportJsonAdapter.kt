package com.ixtenix.felis.core.performance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER APPLIED TO CLASS:
 * ```
 * data class PerformanceReport(
 *   @Json(name = "a")
 *   val loadTimeMs: Float,
 *   @Json(name = "iFl")
 *   val isFirstLaunch: Boolean,
 *   @Json(name = "oV")
 *   val osVersion: String,
 *   @Json(name = "bN")
 *   val buildNumber: String,
 *   @Json(name = "bT")
 *   val buildType: String,
 *   @Json(name = "dM")
 *   val deviceModel: String
 * )
 * ```
 */
class PerformanceReportJsonAdapter(moshi: Moshi) : JsonAdapter<PerformanceReport>() {
    /**
     * The index of each name here must match its branch in fromJson's when.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("a", "iFl", "oV", "bN", "bT", "dM")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "loadTimeMs")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isFirstLaunch")

    /**
     * One String adapter serves all four string properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "osVersion")

    override fun fromJson(reader: JsonReader): PerformanceReport {
        var loadTimeMs: Float? = null
        var isFirstLaunch: Boolean? = null
        var osVersion: String? = null
        var buildNumber: String? = null
        var buildType: String? = null
        var deviceModel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options.
            when (reader.selectName(options)) {
                // An explicit JSON null for any property throws instead of being stored.
                0 -> loadTimeMs = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "loadTimeMs",
                    "a",
                    reader
                )

                1 -> isFirstLaunch =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFirstLaunch",
                        "iFl",
                        reader
                    )

                2 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "osVersion",
                    "oV",
                    reader
                )

                3 -> buildNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "buildNumber",
                    "bN",
                    reader
                )

                4 -> buildType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "buildType",
                    "bT",
                    reader
                )

                5 -> deviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceModel",
                    "dM",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Properties absent from the object are detected only after the whole object has been
        // read, then reported as missing.
        reader.endObject()
        // Duplicate keys keep the last value read.
        return PerformanceReport(
            loadTimeMs = loadTimeMs ?: throw Util.missingProperty("loadTimeMs", "a", reader),
            isFirstLaunch = isFirstLaunch ?: throw Util.missingProperty("isFirstLaunch", "iFl", reader),
            osVersion = osVersion ?: throw Util.missingProperty("osVersion", "oV", reader),
            buildNumber = buildNumber ?: throw Util.missingProperty("buildNumber", "bN", reader),
            buildType = buildType ?: throw Util.missingProperty("buildType", "bT", reader),
            deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "dM", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PerformanceReport?) {
        if (value_ == null) {
            // Null is rejected rather than written. Callers that need null must use nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are always written, in this fixed order.
        writer.beginObject()
        writer.name("a")
        floatAdapter.toJson(writer, value_.loadTimeMs)
        writer.name("iFl")
        booleanAdapter.toJson(writer, value_.isFirstLaunch)
        writer.name("oV")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("bN")
        stringAdapter.toJson(writer, value_.buildNumber)
        writer.name("bT")
        stringAdapter.toJson(writer, value_.buildType)
        writer.name("dM")
        stringAdapter.toJson(writer, value_.deviceModel)
        writer.endObject()
    }

    /**
     * 39 is exactly the length of "GeneratedJsonAdapter(PerformanceReport)": 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PerformanceReport")
            .append(')')
    }
}

/*
 * Reads and writes InterstitialData as a JSON object with keys iS and ts, and hands the transition
 * list to an adapter for List<InterstitialTransitionData> from the same Moshi instance. Both
 * properties are required. An explicit JSON null fails while its value is being read, while an
 * absent key fails only after the whole object has been consumed.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi JSON adapter for [InterstitialData].
 */
internal class InterstitialDataJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialData>() {
    private val options = JsonReader.Options.of("iS", "ts")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "initialSilenceSeconds")
    /**
     * Built from a parameterized List type, so each element is converted by whatever adapter Moshi
     * resolves for InterstitialTransitionData.
     */
    private val listAdapter = moshi.adapter<List<InterstitialTransitionData>>(
        Types.newParameterizedType(List::class.java, InterstitialTransitionData::class.java),
        emptySet(),
        "transitions",
    )

    override fun toString(): String = "GeneratedJsonAdapter(InterstitialData)"

    override fun fromJson(reader: JsonReader): InterstitialData {
        var initialSilenceSeconds: Int? = null
        var transitions: List<InterstitialTransitionData>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options, or -1 for any other key, whose name and
            // value are then skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> initialSilenceSeconds = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("initialSilenceSeconds", "iS", reader)
                1 -> transitions = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("transitions", "ts", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"iS": 3} ends with transitions still null, so missingProperty reports
        // transitions under its JSON name ts.
        return InterstitialData(
            initialSilenceSeconds = initialSilenceSeconds ?: throw Util.missingProperty("initialSilenceSeconds", "iS", reader),
            transitions = transitions ?: throw Util.missingProperty("transitions", "ts", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: InterstitialData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iS")
        intAdapter.toJson(writer, value.initialSilenceSeconds)
        writer.name("ts")
        listAdapter.toJson(writer, value.transitions)
        writer.endObject()
    }
}

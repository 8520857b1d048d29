/*
 * Reads a layout setting key by key into locals and builds the LayoutSetting only after the whole
 * object is consumed. The enum, the plan list and the interval each go through an adapter taken
 * from the Moshi instance at construction, and writing emits the same three keys in the same
 * order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes one game-wall layout setting of the bundled default layout
 * (raw/default_layout.json): {"unitType": "ICONS", "priorityPlans": ["MINI_GAME"], "refreshInterval": 60}.
 */
class LayoutSettingJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutSetting>() {
    /**
     * Indices 0 to 2 of these names are the branches in fromJson, so reordering this list without
     * the branches would send values to the wrong field.
     */
    private val options = JsonReader.Options.of("unitType", "priorityPlans", "refreshInterval")
    private val unitTypeAdapter: JsonAdapter<LayoutUnitType> = moshi.adapter(LayoutUnitType::class.java)
    private val plansAdapter: JsonAdapter<List<PriorityPlan>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PriorityPlan::class.java))
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)

    override fun fromJson(reader: JsonReader): LayoutSetting {
        var unitType: LayoutUnitType? = null
        var plans: List<PriorityPlan>? = null
        var refreshInterval: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName leaves an unmatched name unconsumed, so the else branch skips both the
            // name and its value, and extra keys are ignored.
            when (reader.selectName(options)) {
                0 -> unitType = unitTypeAdapter.fromJson(reader)
                1 -> plans = plansAdapter.fromJson(reader)
                2 -> refreshInterval = longAdapter.fromJson(reader)
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Only unitType is required. A missing priorityPlans becomes an empty list and a missing
        // refreshInterval stays null, so {"unitType": "VIDEO"} gives VIDEO, [] and null.
        return LayoutSetting(
            unitType ?: throw JsonDataException("Required value 'unitType' missing at ${reader.path}"),
            plans.orEmpty(),
            refreshInterval,
        )
    }

    override fun toJson(writer: JsonWriter, value: LayoutSetting?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("unitType")
        unitTypeAdapter.toJson(writer, value.unitType)
        writer.name("priorityPlans")
        plansAdapter.toJson(writer, value.priorityPlans)
        writer.name("refreshInterval")
        longAdapter.toJson(writer, value.refreshInterval)
        writer.endObject()
    }
}

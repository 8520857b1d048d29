/*
 * Maps StopCondition to and from its exact name when writing, and reads names case-insensitively,
 * returning null for unknown strings.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class StopConditionAdapter {
    @FromJson
    fun fromJson(value: String): StopCondition? = StopCondition.values().find {
        it.name.equals(value, ignoreCase = true)
    }

    @ToJson
    fun toJson(value: StopCondition): String = value.name
}

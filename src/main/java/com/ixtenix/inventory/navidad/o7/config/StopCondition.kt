/*
 * Defines three named stop conditions for Moshi, which generates no adapter for this enum.
 */
package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class StopCondition {
    FINITE_ITERATION,
    IBA_FILTER,
    STORAGE_FULL;

    companion object {}
}

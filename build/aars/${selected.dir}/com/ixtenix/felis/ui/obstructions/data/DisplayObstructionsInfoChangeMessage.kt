package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is required and non-null; an empty obstructions list is accepted, but a missing one
 * is not.
 */
@JsonClass(generateAdapter = true)
data class DisplayObstructionsInfoChangeMessage(
    @Json(name = "orientation") val orientation: String,
    @Json(name = "obstructions") val obstructions: List<ObstructionMessage>,
    @Json(name = "safeArea") val safeArea: SafeAreaMessage,
    @Json(name = "cornerOffsets") val cornerOffsets: CornerOffsetsMessage,
)

/*
 * Moshi-serialized record of a required origin name and an optional list of preference keys.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SharedPrefsBackupObject(
    @field:Json val originName: String,
    @field:Json val preferenceKeys: List<String>?
)

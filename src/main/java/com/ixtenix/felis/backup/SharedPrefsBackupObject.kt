package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass
import xv.q_2

/**
 * preferenceKeys is nullable but has no default value.
 */
@JsonClass(generateAdapter = true)
data class SharedPrefsBackupObject(
    @field:q_2 val originName: String,
    @field:q_2 val preferenceKeys: List<String>?
)

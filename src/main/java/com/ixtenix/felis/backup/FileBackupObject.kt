package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass
import xv.q_2

/**
 * Neither field has a default, so the generated adapter keeps no constructor mask.
 */
@JsonClass(generateAdapter = true)
data class FileBackupObject(
    @field:q_2 val originName: String,
    @field:q_2 val renameTo: String?
)

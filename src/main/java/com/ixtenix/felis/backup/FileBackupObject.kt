/*
 * Moshi-serialized record of a required origin name and an optional rename target.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class FileBackupObject(
    @field:Json val originName: String,
    @field:Json val renameTo: String?
)

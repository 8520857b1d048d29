/*
 * Moshi-serialized backup description holding an optional file entry and an optional
 * shared-preferences entry, both defaulting to null.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class BackupObject(
    @field:Json val localFile: FileBackupObject? = null,
    @field:Json val sharedPreferences: SharedPrefsBackupObject? = null
)

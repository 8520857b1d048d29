package com.ixtenix.felis.backup

import com.squareup.moshi.JsonClass
import xv.q_2

/**
 * Both parts default to null, so an object missing either one still parses.
 */
@JsonClass(generateAdapter = true)
data class BackupObject(
    @field:q_2 val localFile: FileBackupObject? = null,
    @field:q_2 val sharedPreferences: SharedPrefsBackupObject? = null
)

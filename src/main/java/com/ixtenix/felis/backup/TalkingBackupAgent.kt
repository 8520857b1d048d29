/*
 * Registers Android backup helpers from JSON descriptions in the assets backup folder. onCreate
 * parses each description with Moshi and adds one helper per file or preferences entry, under a
 * key from buildBackupKey. onBackup and onRestore only hand off to BackupAgentHelper, which routes
 * data to those helpers by key, so the helpers must exist before either callback runs.
 */
package com.ixtenix.felis.backup

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.app.backup.FileBackupHelper
import android.app.backup.SharedPreferencesBackupHelper
import android.os.ParcelFileDescriptor
import app.backup.FileRenameBackupHelper
import app.backup.PrefsBackupHelper
import app.net.MoshiJsonCodec
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import java.io.IOException
import javax.inject.Provider
import okio.buffer
import okio.source
import ui.NameInterner

class TalkingBackupAgent : BackupAgentHelper() {
    private val logger = NameInterner.intern("TalkingBackupAgent")
    /**
     * Lazy, so the codec and its Moshi instance are built only when onCreate first reads a
     * description.
     */
    private val moshi = lazy { MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })) }

    // Origin names may contain a "${packageName}" placeholder that is replaced with the app's package name
    private fun buildBackupKey(backupObject: BackupObject): String {
        // The local file's origin name wins over the preferences one, and with neither set the
        // call throws. Example: origin "${packageName}_settings" in package com.example gives
        // "com.example_settings_backupKey".
        return (backupObject.localFile?.run { originName }
            ?: backupObject.sharedPreferences?.run { originName }
                ?: throw NullPointerException("Backup object origin name not defined"))
            .replace("\${packageName}", packageName).run { "${this}_backupKey" }
    }

    @Throws(IOException::class)
    override fun onBackup(oldState: ParcelFileDescriptor, data: BackupDataOutput, newState: ParcelFileDescriptor) {
        super.onBackup(oldState, data, newState)
    }

    override fun onCreate() {
        // Only names ending in _backup.json count. A null listing yields no backups, and a
        // description that parses to JSON null is dropped by mapNotNull.
        val backups = assets.list("backup")?.filter { it.endsWith("_backup.json") }?.mapNotNull {
            assets.open("backup/$it").source().buffer().use { source ->
                moshi.value.moshi.get().adapter(BackupObject::class.java).fromJson(source)
            }
        }.orEmpty()
        backups.forEach { backupObject ->
            val backupKey = buildBackupKey(backupObject)
            backupObject.localFile?.also {
                // With no renameTo, the plain FileBackupHelper is used; otherwise
                // FileRenameBackupHelper also receives the renameTo name.
                addHelper(backupKey, if (it.renameTo == null) {
                    FileBackupHelper(
                            applicationContext,
                            it.originName
                    )
                } else {
                    FileRenameBackupHelper(
                            applicationContext,
                            it.originName,
                            it.renameTo
                    )
                }
                )
            }
            backupObject.sharedPreferences?.also {
                // A null or empty key list backs up the whole preferences file, while a non-empty
                // list goes to PrefsBackupHelper with just those keys.
                val preferences = if (it.preferenceKeys == null || it.preferenceKeys.isEmpty()) {
                    SharedPreferencesBackupHelper(
                            applicationContext,
                            it.originName.replace("\${packageName}", packageName)
                    )
                } else {
                    PrefsBackupHelper(
                            applicationContext,
                            it.originName.replace("\${packageName}", packageName),
                            buildBackupKey(BackupObject(sharedPreferences = it)),
                            *it.preferenceKeys.toTypedArray()
                    )
                }
                // The key is rebuilt from the preferences entry alone. An object that also has a
                // local file thus gives this helper a key from the preferences origin, separate
                // from the file helper's key.
                addHelper(buildBackupKey(BackupObject(sharedPreferences = it)), preferences)
            }
        }
    }

    @Throws(IOException::class)
    override fun onRestore(data: BackupDataInput, appVersionCode: Int, newState: ParcelFileDescriptor) {
        super.onRestore(data, appVersionCode, newState)
    }
}

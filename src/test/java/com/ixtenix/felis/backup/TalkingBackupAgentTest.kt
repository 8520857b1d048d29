/*
 * Checks under Robolectric that the backup agent the manifest names registers two helpers under
 * fixed keys, and that its preferences helper backs up and restores only the listed key of
 * "FelisCore". helpers() reads the dispatcher's private map by reflection. Backup drives the
 * preferences helper directly, and restore goes through the agent's onRestore. A second test
 * parses BackupObject assets with missing parts and unknown names.
 */
package com.ixtenix.felis.backup

import android.app.backup.BackupHelper
import android.app.backup.BackupHelperDispatcher
import android.content.Context
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.squareup.moshi.Moshi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.BackupDataEntity
import org.robolectric.shadows.BackupDataInputBuilder
import org.robolectric.shadows.BackupDataOutputFactory
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TalkingBackupAgentTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)

    /** The host's backup pass: the agent's helpers as its dispatcher holds them (its own header natives don't run here). */
    @Suppress("UNCHECKED_CAST")
    private fun helpers(agent: TalkingBackupAgent): Map<String, BackupHelper> =
        BackupHelperDispatcher::class.java.getDeclaredField("mHelpers").apply { isAccessible = true }
            .get(agent.dispatcher) as Map<String, BackupHelper>

    @Test
    fun backsUpAndRestoresTheListedPreferenceKeys() {
        // commit() writes synchronously, so both values are stored before the helper reads them;
        // "other" is the key that must not come back.
        prefs.edit().putString("PreferencesObbeTor.uid", "u-123").putString("other", "x").commit()
        // The host creates the agent the manifest names.
        val agentClass = Class.forName(context.applicationInfo.backupAgentName).asSubclass(TalkingBackupAgent::class.java)
        // create() runs the agent's onCreate, which is where its helpers get added to the
        // dispatcher.
        val agent = Robolectric.buildBackupAgent(agentClass).create().get()
        val helpers = helpers(agent)
        // Exactly two keys; a renamed or extra helper fails here.
        assertEquals(setOf(".uid_backupKey", "FelisCore_backupKey"), helpers.keys)

        val output = BackupDataOutputFactory.newInstance()
        helpers.getValue("FelisCore_backupKey").performBackup(null, output, null)
        // single() fails unless the helper wrote exactly one entity.
        val entity = shadowOf(output).entities.single()
        assertEquals("FelisCore_backupKey", entity.key())

        // Clearing the file stands for a fresh install, so whatever is read afterwards can only
        // have come from the restore.
        prefs.edit().clear().commit()
        // BackupHelperDispatcher splits a restored key at its first colon: "FelisCore_backupKey"
        // before it picks the helper, and the rest is the helper's own entity key.
        val input = BackupDataInputBuilder.newBuilder()
            .addEntity(BackupDataEntity.create("FelisCore_backupKey:" + entity.key(), entity.data()))
            .build()
        // onRestore needs a new-state descriptor; an empty file in the cache dir serves as one.
        val newState = File(context.cacheDir, "state").apply { createNewFile() }
        agent.onRestore(input, 1, ParcelFileDescriptor.open(newState, ParcelFileDescriptor.MODE_READ_WRITE))
        assertEquals("u-123", prefs.getString("PreferencesObbeTor.uid", null))
        // Only the listed key is restored; "other" stays absent.
        assertNull(prefs.getString("other", null))
    }

    @Test
    fun backupAssetsParseWithMissingPartsAndUnknownNames() {
        val adapter = Moshi.Builder().build().adapter(BackupObject::class.java)
        // The unknown "other" array is skipped, and the missing second field of localFile comes
        // out as null.
        val file = adapter.fromJson("""{"localFile":{"originName":".uid"},"other":[1,2]}""")!!
        assertEquals(FileBackupObject(".uid", null), file.localFile)
        assertNull(file.sharedPreferences)
        // ${'$'} gives a literal dollar, so the JSON carries the text "${packageName}_prefs", and
        // the parsed name keeps that placeholder unexpanded.
        val prefs = adapter.fromJson("""{"sharedPreferences":{"originName":"${'$'}{packageName}_prefs","preferenceKeys":null}}""")!!
        assertEquals(SharedPrefsBackupObject("${'$'}{packageName}_prefs", null), prefs.sharedPreferences)
        assertNull(prefs.localFile)
    }
}

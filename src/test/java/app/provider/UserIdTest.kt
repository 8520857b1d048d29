/*
 * Checks UidRetrieverImpl, which resolves the user id from a preferences store, a local ".uid"
 * file and a chain of providers. A generated uid is written to both stores and logged as analytics
 * events. Another app can read it through LocalUidFileProviderActivity, which returns a content
 * URI for the file. An existing file beats the providers, and an override notifies listeners only
 * on a real change. A blank stored value is dropped, and PreferencesMigrator moves the uid and
 * token out of the old preferences.
 */
package app.provider

import sdk.common.base.core.analytics.event.LogEvent
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ads.PreferencesMigrator
import app.factory.Analytics
import app.uid.UidChangedEvent
import app.uid.UidGeneratedEvent
import app.uid.UidSavedEvent
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import com.ixtenix.felis.newProcess
import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import obbetor.GeneratedObbeTor
import obbetor.LocalFileObbeTor
import obbetor.ObbeTor
import obbetor.PreferencesObbeTor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserIdTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = app.getSharedPreferences("felis", Context.MODE_PRIVATE)
    /**
     * A copy-on-write list, because events are logged from IO threads while the test thread reads
     * the list.
     */
    private val events = java.util.concurrent.CopyOnWriteArrayList<LogEvent>()
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) {
            events += event
        }
    }
    /**
     * The file the local store writes and the sharing activity serves.
     */
    private val uidFile = File(app.filesDir, ".uid")

    // Built as SessionProviderFactory builds it: the provider chain, the preferences and file stores.
    private fun retriever(vararg chain: ObbeTor) = UidRetrieverImpl(
        { arrayOf(*chain) },
        PreferencesObbeTor({ prefs }, analytics),
        LocalFileObbeTor(app, analytics, Dispatchers.IO),
        analytics,
        CoroutineScope(Dispatchers.IO),
        { Dispatchers.Unconfined }
    )

    /**
     * Creating an activity after the callbacks are registered starts the lookup; awaitUid suspends
     * until a uid is resolved, and the timeout caps the wait at 5 s.
     */
    @Test
    fun firstActivityGeneratesPersistsAndSharesUid() {
        newProcess()
        val retriever = retriever(GeneratedObbeTor(analytics))
        retriever.registerActivityCallbacks(app)
        Robolectric.buildActivity(Activity::class.java).create()

        val uid = runBlocking { withTimeout(5_000) { retriever.awaitUid() } }
        assertTrue(uid.startsWith("felis-"))
        // The stores are written on the IO dispatcher after the uid is handed out.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for up to 5 s until the file, the preferences and the saved event all
        // hold the uid.
        while ((!uidFile.exists() || uidFile.readText() != uid || prefs.getString("PreferencesObbeTor.uid", null) == null ||
                events.none { it is UidSavedEvent }) && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(uid, uidFile.readText())
        assertEquals(uid, prefs.getString("PreferencesObbeTor.uid", null))
        assertTrue(events.any { it is UidGeneratedEvent && it.auuid == uid })
        assertTrue(events.any { it is UidSavedEvent && it.auuid == uid })

        // A sibling app asks for the uid file and reads it through the returned URI.
        val activity = Robolectric.buildActivity(LocalUidFileProviderActivity::class.java).create().get()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val uri = result.resultIntent.data!!
        // The authority is the package name followed by the uid file provider suffix; reading the
        // URI gives back the uid itself.
        assertEquals("com.ixtenix.talkingtomtimerush.o7uid.fileprovider", uri.authority)
        assertEquals(uid, app.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }

    @Test
    fun uidFileWinsOverProvidersAndIsCopiedToPreferences() {
        // The file is written before the retriever exists; its value is returned, copied into the
        // preferences, and no uid is generated.
        uidFile.writeText("felis-from-file")
        val retriever = retriever(GeneratedObbeTor(analytics))
        retriever.registerActivityCallbacks(app)
        Robolectric.buildActivity(Activity::class.java).create()

        assertEquals("felis-from-file", runBlocking { withTimeout(5_000) { retriever.awaitUid() } })
        assertEquals("felis-from-file", prefs.getString("PreferencesObbeTor.uid", null))
        assertTrue(events.none { it is UidGeneratedEvent })
    }

    @Test
    fun overrideNotifiesListenersOnceAndEqualValueIsNoOp() {
        // Commit writes at once, so the value is stored before the retriever reads it.
        prefs.edit().putString("PreferencesObbeTor.uid", "old").commit()
        val retriever = retriever()
        val seen = mutableListOf<String?>()
        retriever.addListener { seen += it }

        runBlocking {
            retriever.overrideUid("new")
            // The second call with the same value calls no listener and logs no event.
            retriever.overrideUid("new")
        }
        assertEquals(listOf<String?>("new"), seen)
        assertEquals("new", uidFile.readText())
        val changed = events.filterIsInstance<UidChangedEvent>().single()
        // The event carries the new uid in auuid and the previous one in rule.
        assertEquals("new" to "old", changed.auuid to changed.rule)
    }

    @Test
    fun blankStoredUidIsDroppedAndSharingWithoutFileIsCancelled() {
        // A blank value counts as no uid: getUid returns null, the key is removed, and exactly one
        // LegacyUidMigrated event is logged.
        prefs.edit().putString("PreferencesObbeTor.uid", " ").commit()
        assertNull(retriever().getUid())
        assertTrue(!prefs.contains("PreferencesObbeTor.uid"))
        assertTrue(events.single() is AnalyticsEvent.LegacyUidMigrated)

        val activity = Robolectric.buildActivity(LocalUidFileProviderActivity::class.java).create().get()
        // With no uid file, the sharing activity finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun firstRunMovesUidAndTokenOutOfTheOldPreferences() {
        val old = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)
        old.edit().putString("PreferencesObbeTor.uid", "felis-old").putString("o7appToken", "token").commit()

        // Migrating from 5 to 6 moves nothing; only the later call, with -1 as the from-value,
        // moves the uid and the token into the "felis" file under their new keys and empties the
        // old preferences.
        PreferencesMigrator().migrate(app, prefs, 5, 6)
        assertNull(retriever().getUid())

        PreferencesMigrator().migrate(app, prefs, -1, 6)
        assertEquals("felis-old", retriever().getUid())
        assertEquals("token", prefs.getString("EnvironmentInfo.appToken", null))
        assertTrue(old.all.isEmpty())
    }
}

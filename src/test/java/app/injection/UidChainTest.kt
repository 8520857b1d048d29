/*
 * Starts the app as the platform would, by installing FelisInitProvider and creating an activity.
 * Beforehand, a sibling package is registered with both a launcher entry and a content provider.
 * It then polls until the uid is stored and an analytics event reports where it came from. The
 * sibling's provider value must end up in the "FelisCore" preferences and in the graph's
 * environment info. The queued "from-o7-app" event must name the sibling's package with
 * "ContentProvider" as the source. The AppComponent singleton is cleared after the test so the
 * next test builds its graph anew.
 */
package app.injection

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The graph's uid chain: a sibling app of the maker that shares its uid through its content provider. */
@RunWith(RobolectricTestRunner::class)
class UidChainTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The sibling's shared data: row 2 holds its uid. */
    class SiblingProvider : ContentProvider() {
        // Returning true marks the provider as loaded.
        override fun onCreate() = true
        // The uri, projection, selection and sort order are ignored, so every query returns these
        // two rows. The assertions expect "felis-sibling", so the chain must take the row with id
        // 2 rather than the first row.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("id", "value")).apply { addRow(arrayOf(1, "other")); addRow(arrayOf(2, "felis-sibling")) }
        // The write operations are no-ops; the chain only reads.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * The sibling is made visible as a launchable app through a resolve info for the MAIN/LAUNCHER
     * intent, so package-manager queries list it.
     */
    private fun installSibling(packageName: String) {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                this.packageName = packageName
                name = "$packageName.Main"
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            }
        })
        // The authority is the package name plus ".o7common.contentprovider", so the chain has to
        // derive it from the package it found.
        Robolectric.setupContentProvider(SiblingProvider::class.java, "$packageName.o7common.contentprovider")
    }

    @After
    fun stop() {
        AppComponent.instance = null
    }

    // The start registers the uid retriever of the app graph for the first activity, which
    // asks the graph's chain; a sibling app of the maker shares its uid through its provider.
    @Test
    fun uidSharedByASiblingAppIsTakenThroughTheGraphsChain() {
        installSibling("com.ixtenix.sibling")
        // Installing FelisInitProvider triggers the app's start, just as at process launch.
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        Robolectric.buildActivity(Activity::class.java).create()

        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // Opens the same "felis.db" Room database the app queues analytics events in, to read what
        // was reported.
        val queue = Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db").build()
        val deadline = System.currentTimeMillis() + 5_000
        // Reads at most 50 queued events and keeps only those with the id "from-o7-app".
        fun reported() = runBlocking { queue.analyticsEventsDao().getEvents(50) }.filter { it.eventId == "from-o7-app" }
        // Idling the main looper runs posted work, and the sleep gives background threads time.
        // The loop stops once both the uid and the event are present, or after 5 seconds.
        while ((prefs.getString("PreferencesObbeTor.uid", null) == null || reported().isEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("felis-sibling", prefs.getString("PreferencesObbeTor.uid", null))
        assertEquals("felis-sibling", AppComponent.get().getEnvironmentInfo().getUid())
        assertEquals(listOf("com.ixtenix.sibling" to "ContentProvider"), reported().map { it.data to it.p5 })
        // The test's own database handle is closed here.
        queue.close()
    }
}

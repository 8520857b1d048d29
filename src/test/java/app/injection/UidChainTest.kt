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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.factory.Analytics
import app.lifecycle.LifecycleProvider
import app.uid.UidFromAppEvent
import app.ServiceLocator
import app.callbacks2.ComplianceHub
import com.ixtenix.compliance.api.Compliance
import environment.AdvertisingInfoFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import migration.MigrationRegistryFactory
import migration.MigrationRunnerFactory
import migration.MigrationStoreFactory
import modules.MigrationsFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent
import upgrade.AppUpgradeImplFactory

/** The graph's uid chain: a sibling app of the maker that shares its uid through its content provider. */
@RunWith(RobolectricTestRunner::class)
class UidChainTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<LogEvent>()
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) {
            events += event
        }
    }
    private val lifecycle = object : LifecycleProvider, LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    /** The sibling's shared data: row 2 holds its uid. */
    class SiblingProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("id", "value")).apply { addRow(arrayOf(1, "other")); addRow(arrayOf(2, "felis-sibling")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun installSibling(packageName: String) {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                this.packageName = packageName
                name = "$packageName.Main"
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            }
        })
        Robolectric.setupContentProvider(SiblingProvider::class.java, "$packageName.o7common.contentprovider")
    }

    @Test
    fun uidSharedByASiblingAppIsTakenThroughTheGraphsChain() {
        installSibling("com.ixtenix.sibling")
        ServiceLocator.instance = ComplianceHub(app)
        val dispatcher = { Dispatchers.Unconfined }
        val chain = MigrationsFactory(
            { lifecycle }, { app },
            AdvertisingInfoFactory({ app }, { Compliance.getInstance(app) }, dispatcher, dispatcher),
            MigrationRegistryFactory.InstanceHolder.INSTANCE, { analytics }, dispatcher, dispatcher, dispatcher,
        )
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        val retriever = AppUpgradeImplFactory(
            chain, MigrationStoreFactory({ prefs }, { analytics }), MigrationRunnerFactory({ app }, { analytics }, dispatcher),
            { analytics }, { CoroutineScope(Dispatchers.IO) }, dispatcher,
        ).get()
        retriever.registerActivityCallbacks(app)
        Robolectric.buildActivity(Activity::class.java).create()

        assertEquals("felis-sibling", runBlocking { withTimeout(5_000) { retriever.awaitUid() } })
        assertEquals("felis-sibling", prefs.getString("PreferencesObbeTor.uid", null))
        assertTrue(events.any { it is UidFromAppEvent && it.auuid == "com.ixtenix.sibling" && it.rule == "ContentProvider" })
    }
}

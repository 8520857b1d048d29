/*
 * Checks that ComplianceWebAppUpdater downloads a collector's web bundle only when a newer
 * collector version appears. It then unpacks the bundle under the app's files folder and records
 * its version and flags in shared preferences. The fakes read the test's mutable fields on every
 * call. The store builds its module config from collectors, and the networking fake logs each
 * request into fetched and returns the current bundle bytes, so a test reassigns those fields
 * before it calls the updater. Analytics events land in reports, and the environment proxy answers
 * every method with the files directory path.
 */
package app.compliance.factory

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ads.EnvironmentInfo
import app.compliance.data.SubjectContext
import app.compliance.update.UpdateEvent
import app.compliance.update.UpdateResult
import app.data.ComplianceStore
import app.data.MoshiJsonSerializer
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import engine.Analytics
import kotlinx.coroutines.runBlocking
import network.NetworkMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.common.base.core.analytics.event.LogEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.lang.reflect.Proxy
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class WebBundleRefreshTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = SharedPreferencesDataProvider(context)
    private val reports = mutableListOf<UpdateEvent>()
    private val fetched = mutableListOf<String>()
    /**
     * Starts with one collector at 2.1.14. The first test expects no update for it, and the second
     * expects 2.1.14 to still be the stored version after a failed unpack.
     */
    private var collectors = listOf(SubjectPreferenceCollector("gdpr", "2.1.14", "https://cdn.invalid/2.1.14.zip"))
    /**
     * The default bundle holds only a directory entry, so it has no index.html.
     */
    private var bundle = zip("o7compliance-web/" to null)

    /**
     * Builds an in-memory zip with the entries written in the given order, where a null text gives
     * an entry with no data, as used for folder names ending in a slash. The use block closes the
     * zip stream before toByteArray is read, which writes the archive's end records; reading the
     * bytes inside the block would give an incomplete archive.
     */
    private fun zip(vararg entries: Pair<String, String?>): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                text?.let { zip.write(it.toByteArray()) }
                zip.closeEntry()
            }
        }
    }.toByteArray()

    private val updater = ComplianceWebAppUpdater(
        object : Analytics {
            override fun report(event: UpdateEvent) { reports += event }
            override fun logEvent(event: LogEvent) {}
        },
        MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().build() }),
        object : NetworkingService {
            override suspend fun fetch(method: NetworkMethod, url: String, body: String?, headers: Map<String, String>, params: Map<String, String>, charset: String?): InputStream {
                fetched += "$method $url"
                return bundle.inputStream()
            }
        },
        preferences,
        object : ComplianceStore {
            // A fresh config is built from collectors on each call, so collectors added mid-test
            // are seen by the next isUpdateNeeded or doUpdate.
            override fun getModuleConfig() = ComplianceModuleConfig(collectors)
            override fun getTag() = "tag"
            // The remaining store members throw IllegalStateException through error(), so any
            // updater path that reaches them fails with that exception.
            override suspend fun saveModuleConfig(moduleConfig: ComplianceModuleConfig) = error("not stored here")
            override fun getPayload() = error("not stored here")
            override suspend fun savePayload(payload: PreferenceCollectorPayload) = error("not stored here")
            override suspend fun saveVendorList(vendorList: GlobalVendorList) = error("not stored here")
            override fun getVendorList() = error("not stored here")
            override fun getNonIabVendors() = error("not stored here")
        },
        Proxy.newProxyInstance(EnvironmentInfo::class.java.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, _, _ -> context.filesDir.path } as EnvironmentInfo,
    )

    /**
     * Each flag is read from a preferences file named after its own key, and the result is null
     * when the key was never written.
     */
    private fun stored(key: String) = preferences.getSharedPreferences(key).all[key]

    @Test
    fun newerCollectorBundleIsDownloadedAndUnpackedForTheWebUi() = runBlocking {
        val subject = SubjectContext("SI")
        assertFalse(updater.isUpdateNeeded(subject))
        // With only the 2.1.14 collector the update resolves locally, and nothing is fetched yet.
        assertEquals(UpdateResult.LOCAL, updater.doUpdate(subject))

        // Adding a 3.0.0 collector for the same subject id, and swapping in a bundle with
        // index.html and a css folder, makes the next check report an update.
        collectors = collectors + SubjectPreferenceCollector("gdpr", "3.0.0", "https://cdn.invalid/3.0.0.zip")
        bundle = zip("css/" to null, "index.html" to "<html>3.0.0</html>", "css/app.css" to "body{}")
        assertTrue(updater.isUpdateNeeded(subject))
        assertEquals(UpdateResult.REMOTE, updater.doUpdate(subject))

        // Exactly one GET was made, for the newer collector's url, and index.html is unpacked into
        // the o7compliance folder under filesDir.
        assertEquals(listOf("GET https://cdn.invalid/3.0.0.zip"), fetched)
        assertEquals("<html>3.0.0</html>", File(context.filesDir, "o7compliance/index.html").readText())
        assertEquals("3.0.0", stored("O7Compliance_WebBundleVersion"))
        assertEquals(true, stored("O7Compliance_IsRemoteWebBundleAvailable"))
        assertEquals(true, stored("O7Compliance_IsWebBundleReady"))
        // Once 3.0.0 is stored, the same collectors no longer count as newer.
        assertFalse(updater.isUpdateNeeded(subject))
    }

    @Test
    fun bundleEntryLeavingTheBundleFolderIsRejected() = runBlocking {
        collectors = listOf(SubjectPreferenceCollector("gdpr", "2.2.0", "https://cdn.invalid/2.2.0.zip"))
        // The single entry's name climbs out of the target folder with ../, which the updater has
        // to refuse.
        bundle = zip("../escaped.html" to "<html/>")

        // doUpdate still reports REMOTE, but the only analytics event is update-unpack-fail. No
        // file appears one level above the target, the ready flag is false and the stored version
        // stays 2.1.14.
        assertEquals(UpdateResult.REMOTE, updater.doUpdate(SubjectContext()))

        assertEquals(listOf(UpdateEvent("update-unpack-fail")), reports)
        assertFalse(File(context.filesDir, "escaped.html").exists())
        assertEquals("2.1.14", stored("O7Compliance_WebBundleVersion"))
        assertEquals(false, stored("O7Compliance_IsWebBundleReady"))
    }

    @Test
    fun collectorNewerOnlyInThePatchLeavesTheBundleEnabled() = runBlocking {
        // 2.1.15 differs from the bundled 2.1.14 only in the patch number.
        collectors = listOf(SubjectPreferenceCollector("gdpr", "2.1.15", "https://cdn.invalid/2.1.15.zip"))

        // The test only requires doUpdate to fail with IllegalStateException, the type error()
        // throws, with no request made and the ready flag left true.
        assertTrue(runCatching { updater.doUpdate(SubjectContext()) }.exceptionOrNull() is IllegalStateException)

        assertEquals(emptyList<String>(), fetched)
        assertEquals(true, stored("O7Compliance_IsWebBundleReady"))
    }
}

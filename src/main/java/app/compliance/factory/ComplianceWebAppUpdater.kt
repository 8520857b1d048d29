/*
 * Decides whether the compliance web app bundle needs refreshing and then either falls back to the
 * bundle version built into the app or downloads and unpacks a newer remote bundle into internal
 * storage. The stored bundle version in shared preferences drives everything: isUpdateNeeded and
 * doUpdate each seed it first through initWebBundleVersion, then compare it with SOFTWARE_VERSION
 * and with the newest collector from the module config. A remote update flips the enabled and
 * unpacked flags off, fetches the zip with a strategy chosen by how far the version jumped,
 * extracts it under "o7compliance", and only after a full extraction records the new version and
 * re-enables the bundle.
 */
package app.compliance.factory

import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.ads.EnvironmentInfo
import app.compliance.data.SubjectContext
import app.compliance.update.UpdateEvent
import app.compliance.update.UpdateResult
import app.compliance.update.UpdateSource
import app.data.ComplianceStore
import app.data.JsonSerializer
import app.init.LoggerHolder
import compliance.state.ComplianceException
import compliance.state.RetryUtils
import compliance.state.VersionComparator
import engine.Analytics
import org.slf4j.MarkerFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipInputStream
import network.NetworkMethod

class ComplianceWebAppUpdater(
    private val analytics: Analytics,
    jsonParser: JsonSerializer,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: ComplianceStore,
    private val environmentInfo: EnvironmentInfo,
) : StateUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {
    private val versionComparator = VersionComparator()

    override fun getPriority(): UpdateType {
        return UpdateType.SECOND
    }

    override fun getUpdateType() = UpdateSource.PREFERENCE_COLLECTOR_WEBAPP_BUNDLE

    @Suppress("NestedBlockDepth")
    override suspend fun isUpdateNeeded(subjectContext: SubjectContext): Boolean {
        LoggerHolder.logger.info(MarkerFactory.getMarker("Compliance"), "Checking whether WebApp update is needed")
        initWebBundleVersion()
        val webBundleVersion = getWebBundleVersion()
        when {
            versionComparator.compare(
                SOFTWARE_VERSION,
                webBundleVersion
            ) >= 0 && webBundleVersion != SOFTWARE_VERSION -> {
                LoggerHolder.logger.info(
                    MarkerFactory.getMarker("Compliance"),
                    "WebApp update needed, stored version: $webBundleVersion"
                )
                return true
            }

            else -> {
                val latestCollector = getLatestCollector()
                if (latestCollector != null) {
                    LoggerHolder.logger.info(
                        MarkerFactory.getMarker("Compliance"),
                        "WebApp update needed, newer collector available"
                    )
                    return true
                }
            }
        }

        LoggerHolder.logger.info(MarkerFactory.getMarker("Compliance"), "WebApp update not needed")
        return false
    }

    /**
     * Goes remote only when the newest collector also outranks the built-in version; otherwise the
     * bundle is reset to the built-in version and the unpacked directory is removed, so nothing
     * stale is left next to it.
     */
    override suspend fun doUpdate(subjectContext: SubjectContext): UpdateResult {
        LoggerHolder.logger.info(MarkerFactory.getMarker("Compliance"), "Updating WebApp")
        initWebBundleVersion()

        val latestCollector = getLatestCollector()

        if (latestCollector != null &&
            versionComparator.compare(
                SOFTWARE_VERSION,
                latestCollector.version
            ) < 0
        ) {
            doUpdateRemoteWebBundle(latestCollector)
            return UpdateResult.REMOTE
        }

        LoggerHolder.logger.info(MarkerFactory.getMarker("Compliance"), "Internal WebApp initiated")
        sharedPreferencesDataProvider.setWebBundleUnpacked(false)
        sharedPreferencesDataProvider.setWebBundleVersion(SOFTWARE_VERSION)
        sharedPreferencesDataProvider.setWebBundleEnabled(true)
        File(
            environmentInfo.getInternalStoragePath(),
            "o7compliance"
        ).deleteRecursively()
        return UpdateResult.LOCAL
    }

    /**
     * Both flags are cleared before anything is fetched or deleted and are set back only after a
     * complete unzip, so a failed or partial extraction leaves the bundle disabled and marked not
     * unpacked.
     */
    suspend fun doUpdateRemoteWebBundle(latestCollector: SubjectPreferenceCollector) {
        LoggerHolder.logger.info(
            MarkerFactory.getMarker("Compliance"),
            "New WebApp version needed: ${latestCollector.version}"
        )

        sharedPreferencesDataProvider.setWebBundleEnabled(false)
        sharedPreferencesDataProvider.setWebBundleUnpacked(false)

        val newVersion = latestCollector.version
        // The stream is fetched before the old directory is touched, so an exception from the
        // fetch, including the one thrown when the jump is patch-only, leaves the existing files
        // in place and propagates out of this method.
        val stream = getRemoteWebBundleInputStream(latestCollector)
        val location = File(environmentInfo.getInternalStoragePath(), "o7compliance")
        // deleteRecursively also returns true when the directory does not exist yet, so a first
        // install takes this branch.
        if (location.deleteRecursively()) {
            location.mkdirs()
            // ZipException from unzipEntry is an IOException, so a rejected entry name lands in
            // this catch and counts as a failed unpack.
            val isUpdateSuccessful = try {
                unzip(stream, location)
                true
            } catch (e: IOException) {
                LoggerHolder.logger.error(
                    MarkerFactory.getMarker("Compliance"),
                    "Validate compliance failed, error: $e"
                )
                false
            } catch (e: IllegalArgumentException) {
                LoggerHolder.logger.error(
                    MarkerFactory.getMarker("Compliance"),
                    "Validate compliance failed, error: $e"
                )
                false
            }
            if (isUpdateSuccessful) {
                sharedPreferencesDataProvider.setWebBundleUnpacked(true)
                sharedPreferencesDataProvider.setWebBundleVersion(newVersion)
                sharedPreferencesDataProvider.setWebBundleEnabled(true)
            } else {
                FelisErrorReporting.reportBreadcrumb("[ComplianceWebAppUpdater] update unpack failed")
                analytics.report(UpdateEvent("update-unpack-fail"))
            }
            LoggerHolder.logger.info(MarkerFactory.getMarker("Compliance"), "Remote WebApp successfully updated")
        } else {
            FelisErrorReporting.reportBreadcrumb("[ComplianceWebAppUpdater] update delete failed")
            analytics.report(UpdateEvent("update-delete-recursive-fail"))
            // Clearing the stored version means the next initWebBundleVersion seeds it with the
            // built-in version again.
            sharedPreferencesDataProvider.setWebBundleVersion(null)
            stream.close()
        }
    }

    /**
     * Fails before reading anything if the destination is missing or is not a directory; mkdirs
     * just above is expected to have created it. One buffer and the destination's canonical path
     * are computed once and reused for every entry.
     */
    private fun unzip(
        inputStream: InputStream,
        destinationDir: File,
    ) {
        if (!destinationDir.isDirectory) {
            throw IOException("Destination is not a directory.")
        }
        val buffer = ByteArray(BUFFER_SIZE)
        val canonicalPath = destinationDir.canonicalPath
        val zipInputStream = ZipInputStream(inputStream)
        zipInputStream.use {
            var entry: ZipEntry? = it.nextEntry
            while (entry != null) {
                this.unzipEntry(entry, it, destinationDir, buffer, canonicalPath)
                entry = it.nextEntry
            }
        }
    }

    /**
     * Relies on directory entries appearing before the files inside them; a file whose parent
     * folder was not created yet makes FileOutputStream throw, which aborts the whole unzip.
     */
    private fun unzipEntry(
        entry: ZipEntry,
        zipInputStream: ZipInputStream,
        destinationDir: File,
        buffer: ByteArray,
        canonicalPath: String,
    ) {
        val name = entry.name
        val entryFile = File(destinationDir, name)
        val entryCanonicalName = entryFile.canonicalPath
        // Reject entries that would end up outside the destination directory
        if (!entryCanonicalName.startsWith(canonicalPath + File.separator)) {
            throw ZipException("Illegal name: $name")
        }
        if (entry.isDirectory) {
            entryFile.mkdirs()
        } else {
            val outputStream = FileOutputStream(entryFile)
            try {
                var count = zipInputStream.read(buffer)
                while (count != -1) {
                    outputStream.write(buffer, 0, count)
                    count = zipInputStream.read(buffer)
                }
            } finally {
                outputStream.close()
            }
            zipInputStream.closeEntry()
        }
    }

    /**
     * Uses the stored version as the starting bar and raises it whenever a collector outranks it,
     * so the result is the collector with the highest version above the stored one. For example,
     * with stored 2.1.14 and collectors 2.2.0 and 2.1.20, if compare ranks them as dotted numbers,
     * 2.2.0 is chosen. Returns null when collectors is null, empty, or none outranks the stored
     * version.
     */
    fun getLatestCollector(): SubjectPreferenceCollector? {
        var newestCollector: SubjectPreferenceCollector? = null
        persistenceDataController.getModuleConfig().collectors?.let { collectors ->
            var webBundleVersion = getWebBundleVersion()
            LoggerHolder.logger.info(
                MarkerFactory.getMarker("Compliance"),
                "for each collector, webBundleVersion: $webBundleVersion"
            )
            collectors.forEach { collector ->
                if (versionComparator.compare(collector.version, webBundleVersion) > 0) {
                    webBundleVersion = collector.version
                    newestCollector = collector
                }
            }
            LoggerHolder.logger.info(
                MarkerFactory.getMarker("Compliance"),
                "Loop completed, newestCollector: $newestCollector"
            )
        }

        return newestCollector
    }

    /**
     * Falls back to the built-in version when nothing is stored, which matches the value
     * initWebBundleVersion would write.
     */
    fun getWebBundleVersion() =
        sharedPreferencesDataProvider.getSharedPreferences("O7Compliance_WebBundleVersion")
            .getString("O7Compliance_WebBundleVersion", null) ?: SOFTWARE_VERSION

    /**
     * Picks a download strategy from the most significant part where the new version is ahead.
     * Against stored 2.1.14, a collector at 3.0.0 would give MAJOR, 2.2.0 would give MINOR, and
     * 2.1.20 would give NONE, if compareLevel looks only at that part.
     */
    private suspend fun getRemoteWebBundleInputStream(lastCollector: SubjectPreferenceCollector): InputStream {
        val webAppNewVersion = lastCollector.version
        val webBundleVersion = getWebBundleVersion()
        val newVersionParts = webAppNewVersion.split(".")
        val currentVersionParts = webBundleVersion.split(".")
        // Find the most significant version part in which the new bundle is ahead
        var level = VersionComparator.Level.MAJOR
        if (versionComparator.compareLevel(level, newVersionParts, currentVersionParts) !=
            VersionComparator.Comparison.HIGHER
        ) {
            level = VersionComparator.Level.MINOR
            if (versionComparator.compareLevel(level, newVersionParts, currentVersionParts) !=
                VersionComparator.Comparison.HIGHER
            ) {
                level = VersionComparator.Level.NONE
            }
        }
        return when (level) {
            VersionComparator.Level.MAJOR -> {
                makeRequestForMajorVersionChange(lastCollector.bundleUrl)
            }

            VersionComparator.Level.MINOR -> {
                makeRequestForMinorVersionChange(lastCollector.bundleUrl)
            }

            else -> {
                // A patch-only change re-enables the bundle that doUpdateRemoteWebBundle just
                // disabled, then throws instead of downloading.
                sharedPreferencesDataProvider.setWebBundleEnabled(true)
                throw IllegalStateException()
            }
        }
    }

    /**
     * Only writes when the key is absent, so an existing stored version, older or newer, is never
     * overwritten here.
     */
    fun initWebBundleVersion() {
        if (sharedPreferencesDataProvider.getSharedPreferences("O7Compliance_WebBundleVersion")
                .getString("O7Compliance_WebBundleVersion", null) == null
        ) {
            sharedPreferencesDataProvider.setWebBundleVersion(SOFTWARE_VERSION)
        }
    }

    /**
     * Major jumps go through RetryUtils.retryWithBackoff; on final failure the enabled flag stays
     * false as set by the caller.
     */
    private suspend fun makeRequestForMajorVersionChange(url: String) =
        RetryUtils.retryWithBackoff {
            networkingService
                .fetch(
                    NetworkMethod.GET,
                    url
                )
        }

    /**
     * Minor jumps get one attempt; any failure re-enables the current bundle before rethrowing, so
     * the old version keeps being served.
     */
    suspend fun makeRequestForMinorVersionChange(url: String): InputStream {
        return try {
            networkingService
                .fetch(
                    NetworkMethod.GET,
                    url
                )
        } catch (e: ComplianceException) {
            sharedPreferencesDataProvider.setWebBundleEnabled(true)
            throw e
        } catch (e: Exception) {
            sharedPreferencesDataProvider.setWebBundleEnabled(true)
            throw e
        }
    }

    companion object {
        const val BUFFER_SIZE = 1024
        /**
         * Version of the bundle built into the app; it is both the fallback stored version and the
         * lower bound a remote bundle must exceed in doUpdate.
         */
        private const val SOFTWARE_VERSION = "2.1.14"
    }
}

/*
 * Asks other installed apps, one at a time, for a UID and returns the first non-empty one, or null
 * when none supplies it. provideUid walks the installed package list on the main dispatcher and
 * launches each app's "<package>.UID" activity through the ActivityResultRouter once the lifecycle
 * is started. It hands any OK result to readFile, which reads the text behind the returned content
 * URI on the storage dispatcher. Both methods report failures to Analytics per app, while a
 * success event is sent from the loop's finally block.
 */
package app.injection.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.whenStarted
import app.init.LoggerHolder
import app.lifecycle.LifecycleProvider
import app.uid.UidFromAppEvent
import app.uid.UidFromAppFailedEvent
import app.uid.UidFromAppTimeoutEvent
import streams.readStream
import com.ixtenix.felis.core.info.InstalledAppsProvider
import app.factory.Analytics
import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory
import obbetor.ActivityResultRouter
import obbetor.ObbeTor
import obbetor.startActivityForResult

/**
 * The lifecycle provider gates when request activities may be launched, and the two dispatchers
 * keep activity work apart from file reads.
 */
class IntentObbeTor(
    private val applicationState: LifecycleProvider,
    private val context: Context,
    private val requestActivitiesHandler: ActivityResultRouter,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: Analytics,
    private val mainDispatcher: CoroutineDispatcher,
    private val storageDispatcher: CoroutineDispatcher,
) : ObbeTor {

    private val logger: Logger = LoggerHolder.logger

    /**
     * Tries apps in the order getInstalledApps returns them and stops at the first UID; an empty
     * list or no answering app yields null.
     */
    override suspend fun provideUid(): String? = withContext(mainDispatcher) {
        val packageName = context.packageName
        val packageManager = context.packageManager

        val installedApps = installedAppsProvider.getInstalledApps()
        // Each package name becomes the prefix of the intent action, so "com.example.app" is asked
        // with the action "com.example.app.UID".
        val intentActions = installedApps.map { it.packageName }

        for (intentAction in intentActions) {
            // skip the current app, we want to ask other apps for the UID
            if (packageName == intentAction) {
                logger.debug(MarkerFactory.getMarker("UID"), "Skipping own package")
                continue
            }

            val intent = Intent()
            intent.action = "$intentAction.UID"
            intent.type = "text/plain"
            logger.debug(MarkerFactory.getMarker("UID"), "Requesting uid with action {}", intent.action)

            // MATCH_ALL asks the package manager not to filter out matches it would otherwise
            // leave out of the resolution.
            val flags = PackageManager.MATCH_ALL

            // set by the request once a non-empty uid was read
            var uidEventSent = false
            try {
                // Apps that export no matching activity are skipped without any analytics event.
                if (intent.resolveActivityInfo(packageManager, flags) != null) {
                    logger.debug(MarkerFactory.getMarker("UID"), "Activity resolved for {}", intent.action)
                    // whenStarted suspends until the lifecycle reaches STARTED, so an activity is
                    // only launched while the app is at least started; the block's value becomes
                    // uidRequestFileResult.
                    val uidRequestFileResult = applicationState.lifecycle.whenStarted {
                        val result = withContext(mainDispatcher) {
                            requestActivitiesHandler.startActivityForResult(context, intent)
                        }

                        // Any result code other than RESULT_OK counts as no answer, and the loop
                        // moves on to the next app.
                        if (result.resultCode == Activity.RESULT_OK) {
                            val uid = result.data?.let { readFile(it) }
                            // The flag is set before the block returns, so the finally clause
                            // below still logs a success event even though the return below leaves
                            // the loop.
                            uid?.takeIf(String::isNotEmpty)?.also { uidEventSent = true }
                        } else {
                            null
                        }
                    }
                    // Null here covers a non-OK result, a missing data intent, and an empty or
                    // unreadable file.
                    if (uidRequestFileResult != null) {
                        return@withContext uidRequestFileResult
                    }
                    logger.debug(MarkerFactory.getMarker("UID"), "No uid received")
                } else {
                    logger.debug(MarkerFactory.getMarker("UID"), "Activity not resolved for {}", intent.action)
                    // Move on to the next app in the list.
                    continue
                }
            } catch (e: ActivityResultRouter.ActivityResultException) {
                // Closing the launched activity is reported as a failure for this app, and the
                // loop continues with the next one.
                logger.debug(MarkerFactory.getMarker("UID"), "User closed activity for {}", intent.action)
                analytics.logEvent(
                    UidFromAppFailedEvent(
                        intentAction,
                        "FileProvider",
                        "user closed transparent activity",
                        e
                    )
                )
            } catch (e: ActivityResultRouter.ActivityResultTimeoutException) {
                // A timeout is reported as its own event type and carries no exception.
                logger.debug(MarkerFactory.getMarker("UID"), "Timeout for {}", intent.action)
                analytics.logEvent(
                    UidFromAppTimeoutEvent(
                        intentAction,
                        "FileProvider",
                        "waited more than 2500ms"
                    ),
                )
            } catch (e: Exception) {
                // ignore most errors, just log them
                logger.debug(MarkerFactory.getMarker("UID"), "Starting activity failed for {}", intent.action)
                // Any other exception, such as a failed launch, is recorded with its cause, so one
                // broken app does not stop the search.
                analytics.logEvent(UidFromAppFailedEvent(intentAction, "FileProvider", "starting activity failed", e))
            } finally {
                // This runs on every exit from the try, including the early return, so the success
                // event is sent for the app that supplied the UID.
                if (uidEventSent) {
                    analytics.logEvent(UidFromAppEvent(intentAction, "FileProvider"))
                }
            }
        }

        // Reached only when every app was skipped or failed to deliver a UID.
        null
    }

    /**
     * Reads the UID text from the content URI in the result intent. It returns null when there is
     * no URI, when the file can't be opened or read, or when its text is empty.
     */
    private suspend fun readFile(intent: Intent): String? = withContext(storageDispatcher) {
        val uri = intent.data
        return@withContext if (uri != null) {
            val action = intent.action
            // Names the app for analytics from the result intent's action:
            // "com.example.app.ACTION_RETURN_FILE" becomes "com.example.app", while a null or
            // differently suffixed action is reported as "unknown".
            val intentActionType = if (action != null && action.endsWith(ACTION_RETURN_FILE)) {
                action.replace(ACTION_RETURN_FILE, "")
            } else {
                UNKNOWN
            }
            logger.debug(MarkerFactory.getMarker("UID"), "Reading uid from {}", intent.data.toString())

            val content = try {
                // Opens the URI read-only, and use closes the descriptor afterwards. A null
                // descriptor leaves content null, so it is reported as empty below.
                context.contentResolver.openFileDescriptor(uri, "r")
                    ?.use {
                        // The whole stream is read as text with no trimming, so any trailing
                        // newline stays in the returned UID.
                        readStream(FileInputStream(it.fileDescriptor)) { fis -> fis.bufferedReader().use { reader -> reader.readText() } }
                    }
            } catch (fnfe: FileNotFoundException) {
                logger.debug(MarkerFactory.getMarker("UID"), "File not found")
                analytics.logEvent(
                    UidFromAppFailedEvent(
                        intentActionType, "FileProvider", null, fnfe
                    )
                )
                return@withContext null
            } catch (se: SecurityException) {
                logger.debug(MarkerFactory.getMarker("UID"), "No access to file")
                analytics.logEvent(
                    UidFromAppFailedEvent(
                        intentActionType, "FileProvider", null, se
                    )
                )
                return@withContext null
            } catch (exception: Throwable) {
                // Other throwables end the read the same way as the two cases above: each returns
                // null after logging an event tagged with the derived app name.
                logger.debug(MarkerFactory.getMarker("UID"), "Reading file failed")
                analytics.logEvent(
                    UidFromAppFailedEvent(
                        intentActionType, "FileProvider", null, exception
                    )
                )
                return@withContext null
            }

            // An empty file counts as a failure, so provideUid never receives an empty UID from
            // here.
            if (!content.isNullOrEmpty()) {
                logger.debug(MarkerFactory.getMarker("UID"), "Read uid {}", content)
                content
            } else {
                logger.debug(MarkerFactory.getMarker("UID"), "Uid is null or empty")
                analytics.logEvent(
                    UidFromAppFailedEvent(
                        intentActionType,
                        "FileProvider",
                        "uid is null or empty",
                        null
                    )
                )
                null
            }
        } else {
            null
        }
    }

    companion object {
        private const val UNKNOWN = "unknown"
        private const val ACTION_RETURN_FILE = ".ACTION_RETURN_FILE"
    }
}

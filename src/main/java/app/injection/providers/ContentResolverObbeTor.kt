/*
 * Looks for a UID by querying content providers that other installed apps expose, one package at a
 * time, on the injected dispatcher. provideUid lists installed packages, skips this app's own, and
 * calls readUid on each until one returns a non-null UID. readUid builds a content URI from the
 * package name and scans the cursor for the row whose id is 2. It sends a success or failure
 * analytics event for every package it tries.
 */
package app.injection.providers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.uid.UidFromAppEvent
import app.uid.UidFromAppFailedEvent
import com.ixtenix.felis.core.info.InstalledAppsProvider
import app.factory.Analytics
import app.init.LoggerHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory
import obbetor.ObbeTor

class ContentResolverObbeTor(
    private val context: Context,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : ObbeTor {
    private val logger = LoggerHolder.logger

    private fun readUid(
        resolver: ContentResolver,
        projection: Array<String>,
        packageName: String
    ): String? {
        val contentProviderAuthority = packageName + ".o7common.contentprovider"
        // Row with id 2 holds the UID
        val contentProviderUri = String.format(
            "content://%s/%s/%s",
            contentProviderAuthority,
            "data",
            2
        )

        val uri = Uri.parse(contentProviderUri)
        val marker = MarkerFactory.getMarker("UID")
        logger.debug(marker, "Trying to read UID from url in content provider $uri")

        val uid = try {
            // A null cursor is turned into an exception so that it takes the same failure path as
            // a query that throws.
            val cursor = resolver.query(uri, projection, null, null, null)
                ?: throw NullPointerException("ContentProvider cursor is null")
            // use closes the cursor even if reading a row throws.
            cursor.use {
                val idColumn = cursor.getColumnIndex("id")
                val valueColumn = cursor.getColumnIndex("value")
                var value: String? = null
                // Scanning stops at the first row with id 2 that has a non-null value. A missing
                // column makes getColumnIndex return -1, and the read that follows throws into the
                // catch below.
                while (cursor.moveToNext() && value == null) {
                    val id = cursor.getInt(idColumn)
                    if (id == 2) {
                        value = cursor.getString(valueColumn)
                    }
                }
                value
            }
        } catch (e: Throwable) {
            logger.debug(marker, "Reading UID from url in content provider $uri failed")
            analytics.logEvent(
                UidFromAppFailedEvent(
                    appId = packageName,
                    provider = "ContentProvider",
                    type = null,
                    throwable = e,
                )
            )
            return null
        }

        // An empty string counts as no UID and takes the failure branch below.
        if (uid != null && uid.isNotEmpty()) {
            logger.debug(marker, "Retrieved UID from url in content provider $uri")
            analytics.logEvent(
                UidFromAppEvent(
                    appId = packageName,
                    provider = "ContentProvider",
                )
            )
            return uid
        }
        logger.debug(marker, "UID cursor is empty")
        analytics.logEvent(
            UidFromAppFailedEvent(
                appId = packageName,
                provider = "ContentProvider",
                type = "uid is null or empty",
                throwable = null,
            )
        )
        return null
    }

    /**
     * Returns null when the list is empty or no package yields a non-empty UID.
     */
    override suspend fun provideUid(): String? {
        return withContext(dispatcher) {
            val resolver = context.contentResolver
            val projection = arrayOf("id", "value")

            // The lazy sequence queries one app at a time and stops at the first UID. It skips
            // this app's own package.
            return@withContext installedAppsProvider.getInstalledApps().asSequence()
                .map { it.packageName }
                .filterNot { context.packageName == it }
                .firstNotNullOfOrNull { packageName ->
                    readUid(resolver, projection, packageName)
                }
        }
    }
}

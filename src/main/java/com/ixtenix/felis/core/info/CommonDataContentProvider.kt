/*
 * Answers read-only queries that other processes make through the authority getAuthority builds,
 * using a two-column id/value cursor. query maps the URI to a row selector: the bare data path
 * gives -1, meaning every row, and data/N gives N. It then fills rows for the core version string
 * and the test group uid. getType gives matching MIME types. Insert, update and delete change
 * nothing.
 */
package com.ixtenix.felis.core.info

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import kotlinx.coroutines.runBlocking
import services.AnalyticsRegistry

class CommonDataContentProvider : ContentProvider() {
    /**
     * The matcher is lazy because the provider's context is only set once the provider is
     * attached. Building it earlier would fail checkNotNull.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            val authority = getAuthority(checkNotNull(context).packageName)
            // data and data/# receive separate match codes, and the # segment matches digits only.
            addURI(authority, "data", URI_PATTERN_ALL)
            addURI(authority, "data/#", URI_PATTERN_ITEM)
        }
    }

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor =
        when (uriMatcher.match(uri)) {
            URI_PATTERN_ITEM -> {
                try {
                    // Any failure here, such as an id too large for an Int, for example
                    // data/99999999999, is rethrown as IllegalArgumentException.
                    val lastPathSegment = uri.lastPathSegment
                        ?: throw IllegalArgumentException("Invalid path segment: $uri")
                    lastPathSegment.toInt()
                } catch (e: Throwable) {
                    throw IllegalArgumentException("Invalid URI: $uri", e)
                }
            }

            // The value -1 is a selector that requests every row.
            URI_PATTERN_ALL -> -1
            else -> throw IllegalArgumentException("Invalid URI: $uri")
        }.let { groupId ->
            MatrixCursor(arrayOf("id", "value")).also { cursor ->
                uri.toString()
                // An id other than 1 or 2 still returns a cursor with the two columns but no rows.
                when (groupId) {
                    -1 -> {
                        // The analytics registry is initialized before the core version row is
                        // returned.
                        AnalyticsRegistry.ensureInitialized()
                        cursor.addRow(arrayOf<Any?>(ID_CORE_VERSION, "32.0.0"))
                        cursor.addRow(arrayOf<Any?>(
                            ID_TEST_GROUP_UID,
                            runBlocking {
                                PpsUtils.getTestGroupUid()
                            }
                        ))
                    }

                    // data/1 returns only the core version row.
                    ID_CORE_VERSION -> {
                        AnalyticsRegistry.ensureInitialized()
                        cursor.addRow(arrayOf<Any?>(ID_CORE_VERSION, "32.0.0"))
                    }

                    // data/2 returns only the test group uid row, and the registry is not
                    // initialized on this path.
                    ID_TEST_GROUP_UID -> {
                        cursor.addRow(arrayOf<Any?>(
                            ID_TEST_GROUP_UID,
                            runBlocking {
                                PpsUtils.getTestGroupUid()
                            }
                        ))
                    }
                }
            }
        }

    /**
     * getType uses the same matcher as query, so any URI that query rejects also throws here.
     */
    override fun getType(uri: Uri): String? =
        when (uriMatcher.match(uri)) {
            URI_PATTERN_ITEM -> "vnd.android.cursor.item/data"
            URI_PATTERN_ALL -> "vnd.android.cursor.dir/data"
            else -> throw IllegalArgumentException("Invalid URI: $uri")
        }

    /**
     * Writes are not supported. insert returns null, and update and delete report zero rows
     * changed.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        /**
         * URI match codes and row ids have the same numbers but are separate sets of values.
         */
        private const val URI_PATTERN_ALL: Int = 1
        private const val URI_PATTERN_ITEM: Int = 2

        private const val ID_CORE_VERSION: Int = 1
        private const val ID_TEST_GROUP_UID: Int = 2

        /**
         * The result is the package name followed by ".o7common.contentprovider".
         */
        fun getAuthority(packageName: String): String = "$packageName.o7common.contentprovider"
    }
}

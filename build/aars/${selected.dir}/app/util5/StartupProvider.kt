package app.util5

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Provider that serves no data; its only job is running the initializer when the provider is
 * created.
 */
public open class StartupProvider(
    private val initializer: (Context) -> Unit,
) : ContentProvider() {
    override fun onCreate(): Boolean {
        // Context is null only before the provider is attached; failing here stops startup instead
        // of skipping initialization.
        val context = context ?: error("context is null")
        initializer(context)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        // Every data operation is a no-op: queries return null and writes report zero rows.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 0
    }
}

package app.init

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Runs the initializer once from onCreate with the provider's context; every data operation below
 * answers null or zero.
 */
open class ContextInitProvider(val initializer: (Context) -> Unit) : ContentProvider() {
    override fun onCreate(): Boolean {
        // A missing context throws instead of running the initializer.
        val context = context ?: throw IllegalStateException("context is null")
        initializer(context)
        return true
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
}

package app.ads

import android.content.Context

/** Paths of the app's own storage. */
internal object AppInfo {
    fun getInternalStoragePath(context: Context): String = context.filesDir.absolutePath
}

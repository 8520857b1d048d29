package filemanager

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.loading.Loader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rm.MediaType

/**
 * The bundled file-manager module (found by app/di5/QlServiceLoader through
 * META-INF/services/filemanager.FileManager and loaded with the activity): copies a file into
 * the device's shared media through MediaStore, a "video" into the movies, anything else into the
 * pictures, under the file's own name.
 */
class GalleryFileManager : FileManager, Loader<Context> {
    private lateinit var context: Context

    override fun load(arg: Context) {
        context = arg.applicationContext
    }

    /** False when the file is missing or the media store takes no copy. */
    override suspend fun saveToGallery(path: String, type: String): Boolean = withContext(Dispatchers.IO) {
        val file = File(path)
        if (!file.isFile) return@withContext false
        val video = type == "video"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, if (video) MediaType.VIDEO.value else MediaType.IMAGE.value)
            if (Build.VERSION.SDK_INT >= 29) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
            }
        }
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = context.contentResolver
        val uri = resolver.insert(collection, values) ?: return@withContext false
        try {
            val copied = resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            if (copied == null) resolver.delete(uri, null, null)
            copied != null
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            false
        }
    }
}

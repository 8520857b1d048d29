/*
 * Loads an identifier from the .uid file in the app's files directory on the given dispatcher,
 * returning null when the file does not exist. The existence check and the read happen under LOCK,
 * which the saveUid extension also takes, so reads and saves through that lock do not overlap.
 */
package obbetor

import android.content.Context
import app.uid.UidLoadFailedEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import streams.readStream
import app.factory.Analytics
import util.isNotNullOrBlank
import java.io.File
import java.io.FileInputStream

class LocalFileObbeTor(
    internal val context: Context,
    internal val analytics: Analytics,
    internal val dispatcher: CoroutineDispatcher
) : ObbeTor {

    companion object {
        internal val LOCK = Object()
    }

    override suspend fun provideUid(): String? = withContext(dispatcher) {
        val uid = synchronized(LOCK) {
            val file = File(context.filesDir, ".uid")

            if (!file.exists()) {
                return@withContext null
            }

            kotlin.runCatching {
                readStream(FileInputStream(file)) { fis ->
                    fis.bufferedReader().use { reader -> reader.readText() }
                }
            }
        }

        val uidString = uid.getOrNull()
        // Blank content or a read error is tracked as a load failure; a generic exception is used
        // when the read itself succeeded but gave blank text.
        if (uidString.isNotNullOrBlank()) {
            uid.getOrNull()
        } else {
            analytics.track(UidLoadFailedEvent(uid.exceptionOrNull() ?: Exception("Invalid file content")))
            null
        }
    }
}

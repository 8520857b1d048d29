/*
 * Writes the identifier to the .uid file under the lock shared with LocalFileObbeTor's reader,
 * replacing any earlier content. It tracks a save event on success, or a failure event with the
 * thrown error otherwise.
 */
package obbetor

import app.uid.UidSaveFailedEvent
import app.uid.UidSavedEvent
import streams.writeStream
import java.io.File
import java.io.FileOutputStream

internal fun LocalFileObbeTor.saveUid(uid: String) {
    try {
        synchronized(LocalFileObbeTor.LOCK) {
            val file = File(context.filesDir, ".uid")
            writeStream(FileOutputStream(file)) { fos ->
                fos.bufferedWriter().use {
                    it.write(uid)
                }
            }
        }
    } catch (throwable: Throwable) {
        analytics.track(UidSaveFailedEvent(uid, throwable))
        return
    }
    analytics.track(UidSavedEvent(uid))
}

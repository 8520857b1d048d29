package app.filemanager

import android.app.Application
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine saves a file it wrote to the gallery through MainActivity's file manager (the
// bundled module, found by the app's lookup): the media store takes a copy under the file's name,
// and the engine hears whether it was saved.
@RunWith(RobolectricTestRunner::class)
class EngineSaveToGalleryTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun aWrittenFileIsCopiedIntoThePicturesAndAMissingOneIsNot() {
        val main = app.startMainActivity()
        main.readyToReceiveMessages()
        val shot = File(app.filesDir, "room.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        main.getFileManager().saveFileToGallery(shot.path, "image")
        main.getFileManager().saveFileToGallery(File(app.filesDir, "missing.png").path, "image")
        val results = { UnityPlayer.sentMessages.filter { it.method == "_OnSaveFileResult" }.map { it.message } }
        idleUntil { results().size == 2 }

        assertEquals(setOf("true", "false"), results().toSet())
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("room.png", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }
}

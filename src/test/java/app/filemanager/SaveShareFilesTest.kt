/*
 * Drives FileManagerBindingImpl with fakes for the gallery, sharing and the engine. Saves go to
 * the gallery, and each result reaches the engine as _OnSaveFileResult. Shares pick a Share method
 * by type, and a failed video share sends _OnShareFileError.
 */
package app.filemanager

import android.graphics.Bitmap
import android.net.Uri
import app.messaging.EngineMessenger
import com.ixtenix.felis.share.Share
import filemanager.FileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Test

class SaveShareFilesTest {
    private val sent = mutableListOf<String>()
    private val shared = mutableListOf<String>()

    private val engine = object : EngineMessenger {
        override fun onBindingReady() = Unit
        override fun onViewReady() = Unit
        override fun sendMessage(objectName: String, methodName: String, data: String) { sent += "$objectName.$methodName($data)" }
    }

    private val share = object : Share {
        override fun shareScreenshot() { shared += "screenshot" }
        override fun shareBitmapImage(image: Bitmap, chooserTitle: String?) = Unit
        override fun shareAssetsImage(fullAssetPath: String) { shared += "image $fullAssetPath" }
        override fun shareText(chooserTitle: String?, body: String) { shared += "text $chooserTitle: $body" }
        override suspend fun getAssetUri(path: String?): Uri? = null
        override suspend fun shareVideo(videoPath: String) = false
    }

    private val gallery = object : FileManager {
        // Only paths ending in .png save, which gives one true result and one false.
        override suspend fun saveToGallery(path: String, type: String) = path.endsWith(".png")
    }

    /**
     * Unconfined starts coroutines in the calling thread, and no fake suspends, so each call's
     * work ends before the call returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Test
    fun engineSavesAndSharesFilesAndHearsTheResults() {
        val binding = FileManagerBindingImpl(gallery, share, engine, scope)

        binding.saveFileToGallery("shots/room.png", "image")
        binding.saveFileToGallery("shots/room.txt", "image")
        // shareVideo answers false, so the engine gets a share error with empty data.
        binding.shareFile("videos/missing.mp4", "video")
        binding.shareFile("images/cat.png", "image")
        // The screenshot type ignores the path.
        binding.shareFile("", "screenshot")
        // An unknown type shares nothing and sends no message.
        binding.shareFile("x", "other")
        binding.shareText(null, "Play with me")

        assertEquals(
            listOf(
                "NativeInterface._OnSaveFileResult(true)",
                "NativeInterface._OnSaveFileResult(false)",
                "NativeInterface._OnShareFileError()",
            ),
            sent,
        )
        // A null chooser title is passed through as it is.
        assertEquals(listOf("image images/cat.png", "screenshot", "text null: Play with me"), shared)
    }

    @Test(expected = IllegalStateException::class)
    fun savingWithoutTheFileManagerModuleFailsAtTheCall() {
        // Without a FileManager the save throws IllegalStateException, after construction has
        // succeeded.
        FileManagerBindingImpl(null, share, engine, scope).saveFileToGallery("a.png", "image")
    }
}

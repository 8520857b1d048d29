package app.filemanager

import app.messaging.EngineMessenger
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.share.Share
import filemanager.FileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory

/**
 * Implementation of the FileManagerBinding interface for saving and sharing files.
 *
 * This class handles file saving to gallery, sharing videos, images, screenshots and text,
 * and logs breadcrumbs via FelisErrorReporting.
 *
 * @property fileManager Provides access to FileManager functionality, if the optional module is included.
 * @property share Handles sharing operations.
 * @property engineMessenger Sends messages to the native interface.
 * @property scope Coroutine scope for launching asynchronous operations.
 */
class FileManagerBindingImpl(
    private val fileManager: FileManager?,
    private val share: Share,
    private val engineMessenger: EngineMessenger,
    private val scope: CoroutineScope,
) : FileManagerBinding {
    /**
     * Implements [FileManagerBinding.saveFileToGallery] by saving a file to the device's gallery
     * and reporting the result to the native interface.
     *
     * @param path The path of the file to save.
     * @param type The type of the file.
     * @throws IllegalStateException If [fileManager] is not available.
     */
    override fun saveFileToGallery(
        path: String,
        type: String,
    ) {
        // This check runs on the calling thread before anything is launched. A missing FileManager
        // throws to the caller instead of failing inside the coroutine.
        val manager = fileManager ?: error("FileManager is not available. Ensure the optional module is included.")
        scope.launch {
            // The result is sent only after the save finishes, and its toString() is the message
            // payload.
            val result = manager.saveToGallery(path, type)
            engineMessenger.sendMessage(
                "NativeInterface",
                "_OnSaveFileResult",
                result.toString(),
            )
        }
    }

    /**
     * Implements [FileManagerBinding.shareFile] by sharing a video, an asset image or a screenshot.
     *
     * @param path The path of the file to share.
     * @param type The type of the file ("video", "image" or "screenshot").
     */
    override fun shareFile(
        path: String,
        type: String,
    ) {
        // Any type other than these three does nothing and sends no message back.
        when {
            type == "video" -> {
                FelisErrorReporting.reportBreadcrumb(MarkerFactory.getMarker("FileManager").name, "shareVideo videoPath: $path")
                // Only the video branch reports failure, with _OnShareFileError and an empty
                // payload. A true result sends nothing.
                scope.launch {
                    val result = share.shareVideo(path)
                    if (!result) {
                        engineMessenger.sendMessage("NativeInterface", "_OnShareFileError", "")
                    }
                }
            }

            // Image and screenshot sharing run synchronously on the calling thread, and no result
            // or error is sent back.
            type == "image" -> {
                FelisErrorReporting.reportBreadcrumb(MarkerFactory.getMarker("FileManager").name, "shareAssetsImage assetPath: $path")
                share.shareAssetsImage(path)
            }

            type == "screenshot" -> {
                FelisErrorReporting.reportBreadcrumb(MarkerFactory.getMarker("FileManager").name, "shareAssetsImage")
                share.shareScreenshot()
            }
        }
    }

    /**
     * Implements [FileManagerBinding.shareText] by sharing text with another application.
     *
     * @param title The title of the shared text.
     * @param body The body of the shared text.
     */
    override fun shareText(
        title: String?,
        body: String,
    ) {
        // The full title and body go into the breadcrumb. A null title is written as the text
        // "null".
        FelisErrorReporting.reportBreadcrumb(MarkerFactory.getMarker("FileManager").name, "shareText title: $title, body: $body")
        share.shareText(title, body)
    }
}

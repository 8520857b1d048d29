package com.ixtenix.engine.filemanager

/**
 * The engine saves files to the gallery and shares files and text.
 */
interface FileManagerBinding {
    fun saveFileToGallery(path: String, type: String)

    fun shareFile(path: String, type: String)

    fun shareText(title: String?, body: String)
}

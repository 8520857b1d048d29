package filemanager

/**
 * The optional file-manager module: saves a file of the given type to the device's gallery and
 * tells whether it was saved.
 */
interface FileManager {
    suspend fun saveToGallery(path: String, type: String): Boolean
}

package app.service

/**
 * The empty companion object lets extension functions be declared on StorageCompanion.Companion.
 */
class StorageCompanion {
    companion object
}

package app.service

/**
 * The empty companion object lets extension functions be declared on CoreCompanion.Companion.
 */
abstract class CoreCompanion {
    companion object
}

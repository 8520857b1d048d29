package app.service

/**
 * The empty companion object lets extension functions be declared on ApiCompanion.Companion.
 */
abstract class ApiCompanion {
    companion object
}

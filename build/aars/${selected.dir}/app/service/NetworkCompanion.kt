package app.service

/**
 * The empty companion object lets extension functions be declared on NetworkCompanion.Companion.
 */
abstract class NetworkCompanion {
    companion object
}

package app.service

/**
 * The empty companion object lets extension functions be declared on ProvidersCompanion.Companion.
 */
abstract class ProvidersCompanion {
    companion object
}

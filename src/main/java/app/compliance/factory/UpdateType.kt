package app.compliance.factory

/** Order in which the state update runs its steps. */
enum class UpdateType {
    FIRST,
    SECOND,
}

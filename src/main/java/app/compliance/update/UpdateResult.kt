package app.compliance.update

/** Where a state update step took its data from: the server, or what ships with the app. */
enum class UpdateResult {
    REMOTE,
    LOCAL,
}

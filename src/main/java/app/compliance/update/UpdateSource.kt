package app.compliance.update

/** What a state update step refreshes. */
enum class UpdateSource {
    PREFERENCE_COLLECTOR_WEBAPP_BUNDLE,
}

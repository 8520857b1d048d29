package app.compliance.update

/** What a state update step refreshes. */
enum class UpdateSource {
    COMPLIANCE_MODULE_PAYLOAD,
    PREFERENCE_COLLECTOR_WEBAPP_BUNDLE,
    GLOBAL_VENDOR_LIST,
}

package reporting

/**
 * The kind of a breadcrumb left with metadata, by the name the engine gives it; error-reporting
 * providers map it to their own breadcrumb types by name (Bugsnag's: the upper-cased name).
 */
enum class ErrorType {
    Error,
    Log,
    Manual,
    Navigation,
    Process,
    Request,
    State,
    User,
}

package reporting

/**
 * The kind of a breadcrumb left with metadata; error-reporting providers map it to their own
 * breadcrumb types by name.
 */
enum class ErrorType {
    Log,
    Manual,
}

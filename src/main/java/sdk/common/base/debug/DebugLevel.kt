package sdk.common.base.debug

/** How severe a debug report is. */
enum class DebugLevel {
    Error,
}

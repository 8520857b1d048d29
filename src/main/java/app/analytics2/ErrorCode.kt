package app.analytics2

/**
 * What failed when compliance data was read or written; [type] ends the invalid-state event's tag.
 */
enum class ErrorCode(val type: String) {
    FILE_ACCESS("file-access"),
    JSON_PARSE("json-parse"),
}

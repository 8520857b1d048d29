package errors

/**
 * A stored local notification whose JSON could not be read; [json] is the stored text.
 */
class AdAdapterBase(val json: String, cause: Throwable) : Exception("Unreadable local notification: $json", cause)

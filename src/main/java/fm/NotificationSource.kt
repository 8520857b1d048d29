package fm

/**
 * Where a shown notification came from; [source] is the name it carries.
 */
enum class NotificationSource(val source: String) {
    LOCAL("local"),
    REMOTE("remote"),
}

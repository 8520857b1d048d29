package compliance.core

inline fun <T> List<T>.forEachSnapshot(action: (T) -> Unit) {
    // Copies under the lock, then runs action unlocked, so action may modify the list.
    synchronized(this) { ArrayList(this) }.forEach(action)
}

/**
 * Thread-safe list operations.
 */
inline fun <T> MutableList<T>.addSynchronized(element: T, checkUnique: Boolean = true) {
    // Check and add share one lock, so concurrent callers can't both add the same element.
    synchronized(this) {
        if (!checkUnique || !contains(element)) {
            add(element)
        }
    }
}

package app.util4

inline fun <T : Any> List<T>.forEachSynchronized(action: (T) -> Unit) {
    // Copies under the lock and iterates outside it, so action may change the list.
    synchronized(this) { ArrayList(this) }.forEach(action)
}

/**
 * With unique, the check and the add are atomic; equality uses equals.
 */
inline fun <T : Any> MutableList<T>.addSynchronized(element: T, unique: Boolean = true) {
    synchronized(this) {
        if (!unique || !contains(element)) {
            add(element)
        }
    }
}

inline fun <T : Any> MutableList<T>.removeSynchronized(element: T) {
    synchronized(this) {
        remove(element)
    }
}

inline fun <T : Any> MutableList<T>.replaceAllSynchronized(items: List<T>) {
    synchronized(this) {
        clear()
        addAll(items)
    }
}

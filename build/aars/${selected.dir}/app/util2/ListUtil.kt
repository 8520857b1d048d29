package app.util2

// Helpers for lists shared between threads; each call synchronizes on the list itself.

fun <T> List<T>.firstMatch(predicate: (T) -> Boolean): T? {
    synchronized(this) {
        return firstOrNull(predicate)
    }
}

fun <T> MutableList<T>.addSynchronized(o: T, unique: Boolean = true) {
    synchronized(this) {
        // The contains check and add share one lock, so a concurrent add cannot create a
        // duplicate.
        if(unique.not())
            add(o)
        else if(contains(o).not())
            add(o)
    }
}

fun <T> List<T>.forEachSnapshot(call: (entry: T) -> Unit) {
    // Copied under the lock, then called outside it, so callbacks run unlocked and may change the
    // list.
    val snapshot = synchronized(this) { ArrayList(this) };
    snapshot.forEach { entry ->
        call(entry)
    }
}

fun<T> MutableList<T>.removeSynchronized(o: T) {
    synchronized(this) { this.remove(o) }
}

fun <T> MutableList<T>.replaceAll(items: List<T>) {
    synchronized(this) {
        clear()
        addAll(items)
    }
}

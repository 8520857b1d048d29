package app.util4

class SafeLazy<T: Any>(private val initializer: () -> T) {
    private val lock = Any()

    @Volatile
    private var value: Any? = NewsView

    fun getValue(): T {
        return when (val tmpValue = value) {
            // The initializer runs under the lock; if it throws, the value stays unset and the
            // next call retries.
            NewsView -> synchronized(lock) { value.takeIf { it != NewsView } as? T ?: initializer().also { value = it } }
            else -> tmpValue as T
        }
    }

    fun reset() {
        if (value == NewsView) return
        // After a reset, the next getValue runs the initializer again.
        synchronized(lock) { value = NewsView }
    }
}

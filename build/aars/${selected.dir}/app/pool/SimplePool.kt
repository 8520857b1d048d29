package app.pool

/**
 * Simple (non-synchronized) pool of objects.
 *
 *
 * If you are using the pool from multiple threads
 * then use `SynchronizedPool`.
 *
 * @param T The pooled type.
 */
open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
    /**
     * Slots 0 until size hold pooled instances; acquire and release work at the top like a stack.
     */
    private val pool: Array<Any?>
    private var size = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxPoolSize)
    }

    override fun release(instance: T): Boolean {
        // Identity check over the filled slots, so releasing the same instance twice throws.
        check(!isInPool(instance)) { "Already in the pool!" }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        // Pool is full: the instance is not stored and the caller keeps it.
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = pool[lastPooledIndex]
            // Clear the slot so the pool keeps no reference to an instance it has handed out.
            pool[lastPooledIndex] = null
            size--
            return instance as T
        }
        return null
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}

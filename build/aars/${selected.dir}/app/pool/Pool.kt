package app.pool

/**
 * Interface for managing a pool of objects.
 *
 * @param T The type of the pooled object.
 */
interface Pool<T : Any> {
    /**
     * Adds an instance of the pooled object to the pool.
     *
     * @param instance The instance to add.
     * @return Whether the instance was added to the pool.
     * @throws IllegalStateException If the instance is already in the pool.
     */
    fun release(instance: T): Boolean

    /**
     * Acquires an instance of the pooled object.
     *
     * @return A pooled instance, or null if the pool is empty.
     */
    fun acquire(): T?
}

/*
 * Callback that updates the holder's cache for one fixed request while holding the holder's lock.
 */
package text.font

internal class TypefaceLoadCallback(
    private val holder: TypefaceCacheHolder,
    private val key: TypefaceRequest
) : (TypefaceResult) -> Unit {
    override fun invoke(result: TypefaceResult) {
        synchronized(holder.lock) {
            // Success and failure take different cache calls on the same key.
            if (result.isSuccess) {
                holder.cache.b(key, result)
            } else {
                holder.cache.c(key)
            }
        }
    }
}

/*
 * A Dagger factory that returns a new MemoryCache on each get; InstanceHolder holds one shared
 * factory.
 */
package cache

import app.ixbenia.provider.MemoryCache
import dagger.internal.Factory

class CachePolicyFactory : Factory<CachePolicy> {
    override fun get(): CachePolicy = MemoryCache()

    object InstanceHolder {
        @JvmField
        val INSTANCE = CachePolicyFactory()
    }
}

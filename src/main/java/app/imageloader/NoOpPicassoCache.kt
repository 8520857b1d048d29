/*
 * A Picasso memory cache that keeps nothing: get always misses, set and clear do nothing, and both
 * sizes report zero, so Picasso never serves a bitmap from memory.
 */
package app.imageloader

import android.graphics.Bitmap

import com.google.firebase.datatransport.TransportRegistrar
import com.squareup.picasso.Cache

import fa.d_2
import fa.f_2

class NoOpPicassoCache : Cache, f_2 {
    override fun clear() {
        // do nothing
    }

    override fun clearKeyUri(uri: String?) {
        // do nothing
    }

    /**
     * Returns whatever the TransportRegistrar lambda produces for the given container.
     */
    override fun create(container: d_2): Any = TransportRegistrar.`_lambda$getComponents$0`(container)

    override fun get(key: String): Bitmap? {
        return null
    }

    override fun maxSize(): Int {
        return 0
    }

    override fun set(key: String, bitmap: Bitmap) {
        // do nothing
    }

    override fun size(): Int {
        return 0
    }

    companion object {
        @JvmField
        val INSTANCE = NoOpPicassoCache()
    }
}

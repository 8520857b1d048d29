package text.font

import c2.o_2
import y1.b_2

/**
 * Internal class, holds a synchronized cache for a pool of typefaces
 */
internal class TypefaceCacheHolder {
    val lock = o_2()
    /**
     * Read or change the cache only while holding the lock.
     */
    val cache = b_2<TypefaceRequest, TypefaceResult>()
}

/*
 * Hands out one cached InternedName per distinct name string, reused by later intern calls.
 */
package ui

import java.util.concurrent.ConcurrentHashMap

object NameInterner {
    val cache = ConcurrentHashMap<String, Logger2>()

    @JvmStatic
    fun intern(name: String): Logger2 {
        return cache.getOrPut(name) { InternedName(name) }
    }
}

package storage

import com.squareup.moshi.Moshi
import okio.BufferedSource

/** Reads and writes the mediation's stored JSON (the inventory config cache), through Moshi. */
class Store(private val moshi: Moshi) {
    fun <T> fromJson(type: Class<T>, source: BufferedSource): T? = moshi.adapter(type).fromJson(source)

    fun <T> toJson(type: Class<T>, value: T?): String = moshi.adapter(type).toJson(value)
}

/** The one Store the persistence services share. */
object StoreProvider {
    private val shared by lazy { Store(Moshi.Builder().build()) }

    @JvmStatic
    fun getStore(): Store = shared
}

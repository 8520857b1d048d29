/*
 * Implements the JSON contract with Moshi, getting an adapter from the Moshi instance on each call
 * and delegating to its toJson or fromJson.
 */
package app.data

import com.squareup.moshi.Moshi
import dagger.Lazy
import java.io.IOException
import java.lang.reflect.Type

/**
 * Through dagger Lazy, Moshi is only obtained when the first conversion runs.
 */
class MoshiJsonSerializer(
    val moshi: Lazy<Moshi>
) : JsonSerializer {

    @Throws(IOException::class)
    override fun <T> toJsonType(type: Type, value: T): String {
        // A Type such as a parameterized List lets Moshi choose the element adapter, which a raw
        // Class cannot express.
        return moshi.get().adapter<T>(type)
            .toJson(value)
    }

    @Throws(IOException::class)
    override fun <T> toJsonClass(clazz: Class<T>, value: T): String {
        return moshi.get().adapter(clazz)
            .toJson(value)
    }

    @Throws(IOException::class)
    override fun <T> fromJsonClass(clazz: Class<T>, json: String): T {
        return moshi.get().adapter(clazz)
            .fromJson(json) as T
    }

    @Throws(IOException::class)
    override fun <T> fromJsonType(type: Type, json: String): T {
        return moshi.get().adapter<T>(type)
            .fromJson(json) as T
    }
}

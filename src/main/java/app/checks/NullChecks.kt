package app.checks

import dagger.internal.Preconditions

/**
 * The graph's null checks on the values it provides: Dagger's Preconditions under the names the
 * providers call. Each throws NullPointerException on null and returns the value otherwise.
 */
@Suppress("UNCHECKED_CAST")
object NullChecks {

    @JvmStatic
    fun <T : Any> checkFromProvides(value: T?): T = Preconditions.checkNotNullFromProvides(value as T)

    @JvmStatic
    fun <T : Any> checkFromComponent(value: T?): T = Preconditions.checkNotNullFromComponent(value as T)

    @JvmStatic
    fun <T : Any> requireFromComponent(value: T?): T = Preconditions.checkNotNullFromComponent(value as T)

    @JvmStatic
    fun <T : Any> requireProvided(value: T?): T = Preconditions.checkNotNullFromProvides(value as T)
}

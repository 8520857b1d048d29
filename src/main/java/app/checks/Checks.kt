package app.checks

import dagger.internal.Preconditions

/**
 * The null check the graph's Java providers run on a value before they return it (Dagger's
 * Preconditions.checkNotNull: NullPointerException on null).
 */
object Checks {

    @JvmStatic
    fun <T : Any> checkNotNull(value: T?): T = Preconditions.checkNotNull(value)
}

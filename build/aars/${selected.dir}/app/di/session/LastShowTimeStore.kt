package app.di.session

/**
 * Keeps the time passed to onAdDismissTime, stored as given with no unit conversion.
 */
interface LastShowTimeStore {
    fun saveLastShowTime(time: Long)
}

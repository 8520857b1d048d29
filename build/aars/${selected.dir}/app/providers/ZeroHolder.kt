package app.providers

/**
 * A separate holder with the same zero value, typed explicitly as Int.
 */
object ZeroHolder {
    val zero:Int = 0
}

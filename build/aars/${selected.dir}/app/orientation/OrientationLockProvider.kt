package app.orientation

/**
 * Activities implementing this keep their own orientation; the manifest value is not reapplied to
 * them.
 */
interface OrientationLockProvider {
    fun isOrientationLocked(): Boolean
}

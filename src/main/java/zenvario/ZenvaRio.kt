package zenvario

/**
 * The play-time (anti-addiction) service; FelisZenvaRio forwards to the implementation found at
 * run time.
 */
interface ZenvaRio {
    /** The user's group and player id, null when the service has none. */
    suspend fun getUserData(): ZenvaRioUserData?
}

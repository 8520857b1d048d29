package app.icons

/**
 * A task of the ad views (peldero's tasks): run() hands it to android.support.v4.media.session.g_2.a, which calls
 * perform() and passes any failure to onError.
 */
interface TaskCallback : Runnable {
    fun perform()

    fun onError(e: Throwable)
}

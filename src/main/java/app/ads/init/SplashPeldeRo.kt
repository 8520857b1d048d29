/*
 * Lets a splash screen receive progress values, completion and readiness callbacks.
 */
package app.ads.init

interface SplashPeldeRo {
    fun setProgressListener(listener: (Float) -> Unit, onComplete: () -> Unit)
    fun setOnReady(onReady: () -> Unit)
}

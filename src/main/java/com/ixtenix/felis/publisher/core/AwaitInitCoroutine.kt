/*
 * Suspends until the activity's audioJob completes, returning at once when no job exists.
 */
package com.ixtenix.felis.publisher.core

suspend fun BaseSplashActivity.awaitInit() {
    val job = audioJob ?: return

    job.await()
}

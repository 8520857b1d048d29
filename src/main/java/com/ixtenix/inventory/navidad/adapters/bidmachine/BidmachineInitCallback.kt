/*
 * Resumes a waiting coroutine when the SDK finishes initializing.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import io.bidmachine.InitializationCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class BidmachineInitCallback(private val continuation: CancellableContinuation<BidmachineInit>) : InitializationCallback {

    override fun onInitialized() {
        // Skips resuming once the continuation is no longer active.
        continuation.takeIf { it.isActive }?.resume(BidmachineInit.Initialized)
    }
}

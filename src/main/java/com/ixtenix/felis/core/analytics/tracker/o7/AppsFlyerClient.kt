package com.ixtenix.felis.core.analytics.tracker.o7

import kotlin.coroutines.Continuation

/**
 * The attribution client as its one caller (app/callbacks2/DispatchFunction case 1, a merged
 * suspend lambda) uses it; no file holds it. setImmediate is the suspend call, compiled with its
 * continuation: it switches the client to send its events at once.
 */
class AppsFlyerClient {
    @Volatile
    var isImmediate: Boolean = false
        private set

    fun setImmediate(continuation: Continuation<Any?>): Any? {
        isImmediate = true
        return Unit
    }
}

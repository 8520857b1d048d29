/*
 * When the SDK finishes initializing, completes BigoProxy's shared deferred so waiting callers
 * proceed, then resumes the suspended initialize call with true.
 */
package bigo.adapter

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import sg.bigo.ads.BigoAdSdk

class InitListener2(
    private val continuation: CancellableContinuation<Boolean>
) : BigoAdSdk.InitListener {

    override fun onInitialized() {
        BigoProxy.initDeferred?.complete(Unit)
        continuation.resume(true)
    }
}

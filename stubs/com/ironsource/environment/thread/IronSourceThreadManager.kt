// Stand-in for the ironSource SDK's thread manager (the SDK is not served by a registry). Its body
// is not in the tree; the task it runs releases its latch.
package com.ironsource.environment.thread

import java.util.concurrent.CountDownLatch

class IronSourceThreadManager {
    companion object {
        // Releases whoever waits on the latch.
        @JvmStatic
        fun c(latch: CountDownLatch) = latch.countDown()
    }
}

/*
 * Posts a task through CoroutinesTaskExecutor.postToMainThread, with a scope on the default pool,
 * and checks that the task ran on the main looper's thread.
 */
package ads.execution

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The ads' task executor (NavidadComponent's, on the service scope's thread pool): tasks posted to the main thread run there. */
@RunWith(RobolectricTestRunner::class)
class CoroutinesTaskExecutorRulesTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun stop() = scope.cancel()

    @Test
    fun aTaskPostedToTheMainThreadRunsThereOffAWorkerScope() {
        val threads = mutableListOf<Thread>()
        CoroutinesTaskExecutor(scope, Dispatchers.Main).postToMainThread { synchronized(threads) { threads += Thread.currentThread() } }
        // Runs up to 200 rounds, 10 ms apart. Each round idles the Robolectric main looper so that
        // a queued task can run, and the loop stops once a thread is recorded.
        for (i in 1..200) {
            ShadowLooper.idleMainLooper()
            if (synchronized(threads) { threads.isNotEmpty() }) break
            Thread.sleep(10)
        }
        // A list with one entry also shows that the task ran only once.
        assertEquals(listOf(Looper.getMainLooper().thread), threads)
    }
}

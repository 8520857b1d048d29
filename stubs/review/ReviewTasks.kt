// Stand-in for the Play Store review library's task runner: it runs the request on the calling
// thread and hands back its result.
package review

import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

object ReviewTasks {
    @JvmStatic
    fun <T> submit(task: Callable<T>): Future<T> = FutureTask(task).also { it.run() }
}

/*
 * Wraps coroutine dispatchers from the service locator as java.util.concurrent Executors; all
 * three are read when any of them is first used.
 */
package felis.compat

import app.component.ServiceLocator
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor

val defaultExecutor: Executor =
    ServiceLocator.instance.defaultDispatcher.asExecutor()

val networkExecutor: Executor =
    ServiceLocator.instance.ioScope.asExecutor()

val singleThreadExecutor: Executor =
    ServiceLocator.instance.networkDispatcher.asExecutor()

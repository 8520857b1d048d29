package felis.compat

import app.component.FelisComponent
import app.component.ServiceLocator
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor

/**
 * All three are resolved when this file is first touched, so ServiceLocator must be initialised
 * before that.
 */
val defaultExecutor: Executor =
    (ServiceLocator.Companion.getInstance() as FelisComponent).deviceInfoProvider.get().asExecutor()

val networkExecutor: Executor =
    ServiceLocator.Companion.getInstance().getIoScope().asExecutor()

val singleThreadExecutor: Executor =
    (ServiceLocator.Companion.getInstance() as FelisComponent).networkScope.get().asExecutor()

/*
 * Turns a fixed pool of five threads into a coroutine dispatcher. Every get() call creates a new
 * pool.
 */
package app.ads.navidad

import app.injection.DispatcherFactory
import ads.execution.NamedThreadFactory
import dagger.internal.Factory
import java.util.concurrent.Executors

class ThreadPoolFactory : Factory<Any> {
    override fun get(): Any {
        val str = "default"
        val service = Executors.newFixedThreadPool(5, NamedThreadFactory(str, Executors.defaultThreadFactory()))
        // with(DispatcherFactory) puts the asCoroutineDispatcherX extension in scope, and callers
        // receive the result typed as Any.
        return with(DispatcherFactory) { service.asCoroutineDispatcherX() }
    }

    // Holds the shared factory instance.
    class InstanceHolder {
        companion object {
            @JvmField
            val INSTANCE = ThreadPoolFactory()
        }
    }
}

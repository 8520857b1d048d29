/*
 * A Dagger factory that returns the coroutine scope held by the Instances singleton, with Holder
 * keeping one shared factory.
 */
package di

import dagger.internal.Factory
import kotlinx.coroutines.CoroutineScope

class AppInstanceProvider : Factory<CoroutineScope> {

    object Holder {

        val instance = AppInstanceProvider()
    }

    override fun get(): CoroutineScope {
        return Instances.instance.scope
    }
}

/*
 * Returns the injected provider's value cast to TimedEnvironmentInfo, so a value of any other type
 * throws ClassCastException when get is called.
 */
package app.service

import advertising.info.TimedEnvironmentInfo
import injector.ContextProvider
import injector.Provider2

class EnvironmentInfoProvider(
    private val environmentInfoProvider: ContextProvider,
) : Provider2<Any?> {

    override fun get(): Any? {
        val environmentInfoInternal = environmentInfoProvider.get() as TimedEnvironmentInfo
        return environmentInfoInternal
    }
}

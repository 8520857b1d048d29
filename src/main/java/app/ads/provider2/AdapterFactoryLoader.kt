/*
 * Builds the set of ad adapter factories by loading each class name listed in AdapterRegistry
 * through reflection and constructing it with one shared AppServices and FilterFactory. A class
 * that fails to load, construct or cast is left out of the result, and most such failures are
 * passed to AdapterErrorReporter. The returned set therefore holds only the factories that were
 * actually created, and it is empty if every class fails. Each get() call builds a new set of new
 * instances.
 */
package app.ads.provider2

import presentation.AppServices
import adapters.AdAdapterFactory
import adapters.FilterFactory
import reporting.AdapterErrorReporter
import java.lang.reflect.InvocationTargetException

class AdapterFactoryLoader(
    private val appServicesProvider: m30.a_2<AppServices>,
    private val filterFactoryProvider: m30.a_2<FilterFactory>
) :
    mx.c_2<Set<AdAdapterFactory>> {

    override fun get(): Set<AdAdapterFactory> {
        // Both dependencies are resolved once, before the loop, so every factory built in this
        // call receives the same two instances.
        val appService = appServicesProvider.get()
        val filterFactory = filterFactoryProvider.get()
        val adapters = mutableSetOf<AdAdapterFactory>()
        for (className in AdapterRegistry.AdapterClassNames.classNames) {
            // runCatching captures any throwable, including ClassCastException. The five
            // reflection failures below are reported as is; linkage errors and ClassCastException
            // are reported wrapped; anything else is dropped silently.
            val instance = runCatching {
                // Class.forName also runs the class's static initializer; an error there arrives
                // as ExceptionInInitializerError, a LinkageError, and is reported wrapped.
                val adapterKlass = Class.forName(className)
                // getConstructor finds only a public constructor whose parameters are exactly
                // (AppServices, FilterFactory) in that order; any other signature ends in
                // NoSuchMethodException.
                val adapterConstructor = adapterKlass.getConstructor(
                    AppServices::class.java,
                    FilterFactory::class.java,

                    )
                 // An exception thrown inside the adapter's constructor surfaces as
                 // InvocationTargetException, and a class that does not implement AdAdapterFactory
                 // fails the cast with ClassCastException.
                 adapterConstructor.newInstance(
                    appService,
                    filterFactory
                ) as AdAdapterFactory
            }.onFailure { error ->
                when (error) {
                    is ClassNotFoundException -> { AdapterErrorReporter.report(appService, error, className) }
                    is NoSuchMethodException -> { AdapterErrorReporter.report(appService, error, className) }
                    is IllegalAccessException -> { AdapterErrorReporter.report(appService, error, className) }
                    is InvocationTargetException -> { AdapterErrorReporter.report(appService, error, className) }
                    is InstantiationException -> { AdapterErrorReporter.report(appService, error, className) }
                    is LinkageError, is ClassCastException -> { AdapterErrorReporter.report(appService, InvocationTargetException(error), className) }
                    else -> {}
                }
            }.getOrNull()

            // A null instance means the runCatching block failed, and that class is skipped.
            if (instance != null) {
                adapters.add(instance)
            }
        }

        return adapters
    }

}

package app.ads.navidad

import ads.adapter.AdAdapterFactory
import ads.adapter.AdFilterBuilder
import app.ads.overlay.AppServices
import app.inventory.engineAdServices
import factory.AdapterFilterFactory
import factory.BaseAdapterFactory
import java.lang.reflect.InvocationTargetException

internal class FilterAdapterSetProvider(
    private val appServicesProvider: javax.inject.Provider<AppServices>,
    private val filterFactoryProvider: javax.inject.Provider<AdFilterBuilder>,
) : dagger.internal.Factory<Set<@JvmSuppressWildcards AdAdapterFactory>> {

    /**
     * Returns a LinkedHashSet in registry order. It is empty, not null, when no factory can be
     * built.
     */
    override fun get(): Set<AdAdapterFactory> {
        val appServices: AppServices = appServicesProvider.get()
        val filterFactory: AdFilterBuilder = filterFactoryProvider.get()
        // The factories over factory.BaseAdapterFactory are written over their adapters' ad services,
        // made from these as the AdX factory makes them, and the filter factory of that family.
        val services by lazy { engineAdServices(appServices) }

        // Factories that cannot be instantiated are skipped; reflection errors are reported
        return AdAdapterFactoryRegistry.adapterFactoryClassNames
            .mapNotNullTo(LinkedHashSet<AdAdapterFactory>()) { className: String ->
                Result.runCatching {
                    // Class.forName loads and initializes the class, so its static initializers
                    // run here.
                    val clazz = Class.forName(className)
                    if (BaseAdapterFactory::class.java.isAssignableFrom(clazz)) return@runCatching clazz.getConstructor(
                        presentation.AppServices::class.java, AdapterFilterFactory::class.java).newInstance(services, AdapterFilterFactory(services)) as AdAdapterFactory
                    // Only a public constructor with exactly these two parameter types matches.
                    // getConstructor ignores non-public constructors.
                    val ctor = clazz.getConstructor(
                        AppServices::class.java,
                        AdFilterBuilder::class.java
                    )
                    // InvocationTargetException wraps whatever the factory constructor threw. A
                    // linkage error or a ClassCastException from this cast is reported wrapped;
                    // any other throwable still yields null but is not reported.
                    ctor.newInstance(appServices, filterFactory) as AdAdapterFactory
                }.onFailure { ex ->
                    when (ex) {
                        is ClassNotFoundException -> ErrorReporter.reportError(
                            appServices,
                            ex,
                            className
                        )

                        is NoSuchMethodException -> ErrorReporter.reportError(
                            appServices,
                            ex,
                            className
                        )

                        is IllegalAccessException -> ErrorReporter.reportError(
                            appServices,
                            ex,
                            className
                        )

                        is InvocationTargetException -> ErrorReporter.reportError(
                            appServices,
                            ex,
                            className
                        )

                        is InstantiationException -> ErrorReporter.reportError(
                            appServices,
                            ex,
                            className
                        )

                        is LinkageError, is ClassCastException -> ErrorReporter.reportError(
                            appServices,
                            InvocationTargetException(ex),
                            className
                        )

                    }
                }.getOrNull()
            }
    }
}

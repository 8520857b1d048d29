/*
 * Binding factory that builds a new NetworkingService on each get call. Two dependencies are
 * passed on as LazyHandles wrappers, and the coroutine dispatcher is passed as a value fetched
 * immediately.
 */
package di;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.NetworkingService;

import inject.BindingFactory;
import inject.LazyHandles;
import inject.ProviderBinding;

import lazyload.LazyValue;

import provision.ValueProvider;

public final class NetworkingServiceFactory implements BindingFactory {
    public final ProviderBinding dependencyBinding;
    public final ValueProvider<CommonQueryParamsProvider> commonQueryParamsProvider;
    public final ValueProvider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public NetworkingServiceFactory(ValueProvider commonQueryParamsProvider, ValueProvider dispatcherProvider,
            ProviderBinding dependencyBinding) {
        this.dependencyBinding = dependencyBinding;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The dependency binding and the query-parameter provider are wrapped rather than read
        // now, unlike the dispatcher on the next line.
        LazyValue dependency = LazyHandles.lazy(dependencyBinding);
        LazyValue commonQueryParams = LazyHandles.lazy(commonQueryParamsProvider);
        // The only dependency read eagerly, once per get call.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = dispatcherProvider.get();
        return new NetworkingService(dependency, commonQueryParams, dispatcher);
    }
}

/*
 * Provider that builds a new InstalledAppsProviderImpl on each get. It takes the context, the
 * compliance object and two coroutine dispatchers from its own providers.
 */
package advertising.info;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

public final class ComplianceProvider implements Provider<Object> {

    public final InstanceFactory contextModule;
    public final Provider complianceProvider;
    public final Provider<kotlinx.coroutines.CoroutineDispatcher> ioScopeProvider;
    public final Provider<kotlinx.coroutines.CoroutineDispatcher> mainScopeProvider;

    /**
     * Argument order differs from field order: the two dispatcher providers come first, then the
     * context factory, then the compliance provider, and callers must pass them that way.
     */
    public ComplianceProvider(Provider ioScopeProvider, Provider mainScopeProvider, InstanceFactory contextModule, Provider complianceProvider) {
        this.contextModule = contextModule;
        this.complianceProvider = complianceProvider;
        this.ioScopeProvider = ioScopeProvider;
        this.mainScopeProvider = mainScopeProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextModule.get();
        Compliance compliance = (Compliance) complianceProvider.get();
        // The IO dispatcher is passed ahead of the main dispatcher to the implementation
        // constructor.
        kotlinx.coroutines.CoroutineDispatcher ioDispatcher = ioScopeProvider.get();
        kotlinx.coroutines.CoroutineDispatcher mainDispatcher = mainScopeProvider.get();
        return new InstalledAppsProviderImpl(context, compliance, ioDispatcher, mainDispatcher);
    }
}

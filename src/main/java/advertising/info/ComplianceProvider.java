package advertising.info;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import app.di.ActivityRef;
import app.di.ContextProvider;
import app.di.Provider2;

public final class ComplianceProvider implements Provider2 {

    public final ActivityRef contextModule;
    public final ContextProvider complianceProvider;
    public final app.inject.Provider2<kotlinx.coroutines.d_2> ioScopeProvider;
    public final app.inject.Provider2<kotlinx.coroutines.d_2> mainScopeProvider;

    /**
     * The constructor takes arguments in a different order from the fields: both d_2 providers
     * come first, then the context and compliance providers.
     */
    public ComplianceProvider(app.inject.Provider2 ioScopeProvider, app.inject.Provider2 mainScopeProvider, ActivityRef contextModule, ContextProvider complianceProvider) {
        this.contextModule = contextModule;
        this.complianceProvider = complianceProvider;
        this.ioScopeProvider = ioScopeProvider;
        this.mainScopeProvider = mainScopeProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextModule.activity;
        Compliance compliance = (Compliance) complianceProvider.get();
        // The I/O value goes before the main value. Swapping the two providers would still compile
        // but would hand each to the wrong parameter.
        kotlinx.coroutines.d_2 ioDispatcher = ioScopeProvider.get();
        kotlinx.coroutines.d_2 mainDispatcher = mainScopeProvider.get();
        return new InstalledAppsProviderImpl(context, compliance, ioDispatcher, mainDispatcher);
    }
}

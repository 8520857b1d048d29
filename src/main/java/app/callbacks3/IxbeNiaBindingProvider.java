package app.callbacks3;

import android.app.Activity;

import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl;
import com.ixtenix.felis.ixbenia.IxbeNiaView;

import app.di5.ActivityProvider;
import app.di5.PreferencesProvider;
import app.di5.ProfileProvider;

import app.component.ServiceLocator;
import app.messaging.EngineMessenger;
import ads4.AdsApi;
import app.net.JsonCodec;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Builds a new IxbeNiaBindingImpl on every get(). Nothing is cached between calls.
 */
public final class IxbeNiaBindingProvider implements Provider {
    public final ActivityProvider activityProvider;
    public final Provider ixbeNiaProvider;
    public final Provider<EngineMessenger> configProvider;
    public final Provider<BillingBinding> billingBindingProvider;
    public final Provider<AdsApi> adsProvider;

    public IxbeNiaBindingProvider(ActivityProvider activityProvider, Provider configProvider, Provider billingBindingProvider,
                                   Provider adsProvider, Provider ixbeNiaProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.billingBindingProvider = billingBindingProvider;
        this.adsProvider = adsProvider;
        this.ixbeNiaProvider = ixbeNiaProvider;
    }

    @Override
    public Object get() {
        // Five dependencies come from the injected providers. The network scope and the codec
        // come from static holder singletons.
        Activity activity = (Activity) activityProvider.get();
        EngineMessenger config = configProvider.get();
        BillingBinding billingBinding = billingBindingProvider.get();
        AdsApi adsApi = adsProvider.get();
        IxbeNiaView ixbeNiaView = (IxbeNiaView) ixbeNiaProvider.get();
        // The holder yields the network dispatcher for the ad work; the wall's view is shown,
        // hidden and fed on the main dispatcher.
        CoroutineScope mainScope = CoroutineScopeKt.CoroutineScope((CoroutineContext) PreferencesProvider.Holder.INSTANCE.get());
        CoroutineScope presentationScope = CoroutineScopeKt.CoroutineScope(ServiceLocator.Companion.getInstance().getMainDispatcher());
        JsonCodec jsonParser = (JsonCodec) ProfileProvider.Holder.INSTANCE.get();
        // Argument order must match the constructor. Adjacent parameters share types, so a
        // misordering may not fail to compile.
        return new IxbeNiaBindingImpl(activity, config, billingBinding, adsApi, ixbeNiaView, mainScope, presentationScope, jsonParser);
    }
}

package app.callbacks3;

import android.app.Activity;

import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl;
import com.ixtenix.felis.ixbenia.IxbeNiaView;

import app.di5.ActivityProvider;
import app.di5.PreferencesProvider;
import app.di5.ProfileProvider;
import app.di5.StorageProvider;

import app.messaging.EngineMessenger;
import ads4.AdsApi;
import app.net.JsonCodec;

import app.activity.injection.ContextProvider;
import app.activity.injection.Provider2;

import provider.InstanceProvider;

import scope.CoroutineScope;

/**
 * Builds a new IxbeNiaBindingImpl on every get(). Nothing is cached between calls.
 */
public final class IxbeNiaBindingProvider implements Provider2 {
    public final ActivityProvider activityProvider;
    public final ContextProvider ixbeNiaProvider;
    public final InstanceProvider<EngineMessenger> configProvider;
    public final InstanceProvider<BillingBinding> billingBindingProvider;
    public final InstanceProvider<AdsApi> adsProvider;

    public IxbeNiaBindingProvider(ActivityProvider activityProvider, InstanceProvider configProvider, InstanceProvider billingBindingProvider,
                                   InstanceProvider adsProvider, ContextProvider ixbeNiaProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.billingBindingProvider = billingBindingProvider;
        this.adsProvider = adsProvider;
        this.ixbeNiaProvider = ixbeNiaProvider;
    }

    @Override
    public Object get() {
        // Five dependencies come from the injected providers. The two scopes and the codec come
        // from static holder singletons.
        Activity activity = (Activity) activityProvider.get();
        EngineMessenger config = configProvider.get();
        BillingBinding billingBinding = billingBindingProvider.get();
        AdsApi adsApi = adsProvider.get();
        IxbeNiaView ixbeNiaView = (IxbeNiaView) ixbeNiaProvider.get();
        // Both holders yield a CoroutineScope, so swapping them still compiles but changes which
        // scope fills each constructor slot.
        CoroutineScope mainScope = (CoroutineScope) PreferencesProvider.Holder.INSTANCE.get();
        CoroutineScope presentationScope = (CoroutineScope) StorageProvider.Holder.INSTANCE.get();
        JsonCodec jsonParser = (JsonCodec) ProfileProvider.Holder.INSTANCE.get();
        // Argument order must match the constructor. Adjacent parameters share types, so a
        // misordering may not fail to compile.
        return new IxbeNiaBindingImpl(activity, config, billingBinding, adsApi, ixbeNiaView, mainScope, presentationScope, jsonParser);
    }
}

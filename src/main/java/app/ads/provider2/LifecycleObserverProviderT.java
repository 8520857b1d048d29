/*
 * Takes an AdUnitEventSink from the injected InstanceProvider on each get. It passes that sink
 * twice to MediaHelper.createChecked, with the label "lifecycleObserver" and a false flag, and
 * returns the result.
 */
package app.ads.provider2;

import app.media.util.MediaHelper;
import app.activity.injection.Provider2;
import events.AdUnitEventSink;
import inject.InstanceProvider;

public final class LifecycleObserverProviderT implements Provider2 {
    /**
     * Queried on every get; this class keeps no sink of its own.
     */
    public final InstanceProvider<AdUnitEventSink> observerProvider;

    public LifecycleObserverProviderT(InstanceProvider<AdUnitEventSink> lifecycleObserverProvider2) {
        this.observerProvider = lifecycleObserverProvider2;
    }

    @Override // app.activity.injection.Provider2
    public Object get() {
        AdUnitEventSink observer = observerProvider.get();
        return MediaHelper.createChecked(observer, "lifecycleObserver", observer, false);
    }
}

/*
 * Takes an AdUnitEventSink from the injected InstanceProvider on each get. It passes that sink
 * twice to MediaHelper.createChecked with the label "lifecycleObserver" and returns the result.
 */
package app.ads.provider2;

import app.media.util.MediaHelper;
import app.activity.injection.Provider2;
import events.AdUnitEventSink;
import inject.InstanceProvider;

public final class LifecycleObserverProviderN implements Provider2 {
    public final InstanceProvider<AdUnitEventSink> observerProvider;

    public LifecycleObserverProviderN(InstanceProvider<AdUnitEventSink> lifecycleObserverProvider2) {
        this.observerProvider = lifecycleObserverProvider2;
    }

    @Override // app.activity.injection.Provider2
    public Object get() {
        AdUnitEventSink observer = observerProvider.get();
        // The last argument is true here, while the other lifecycle observer providers in this
        // package pass false.
        return MediaHelper.createChecked(observer, "lifecycleObserver", observer, true);
    }
}

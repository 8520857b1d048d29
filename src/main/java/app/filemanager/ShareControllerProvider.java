package app.filemanager;

import com.ixtenix.felis.share.Share;

import app.context3.ContextProvider;
import app.coroutine.CoroutineScope;
import app.di5.PreferencesProvider;
import app.di5.QlServiceLoader;
import app.di5.ShareManagerProvider;
import app.messaging.EngineMessenger;
import app.provider.Provider2;

public final class ShareControllerProvider implements Provider2 {
    public final QlServiceLoader eventTrackerProvider;
    public final ShareManagerProvider shareProvider;
    public final app.provider3.Provider2<EngineMessenger> preferencesProvider;

    public ShareControllerProvider(QlServiceLoader provider, ShareManagerProvider provider2, app.provider3.Provider2<EngineMessenger> provider3) {
        this.eventTrackerProvider = provider;
        this.shareProvider = provider2;
        this.preferencesProvider = provider3;
    }

    @Override
    public Object get() {
        // Builds a new FileManagerBindingImpl on every call. The coroutine scope comes from the
        // shared PreferencesProvider holder, not from an injected provider. Each cast throws
        // ClassCastException if a provider returns another type.
        return new FileManagerBindingImpl((ContextProvider) eventTrackerProvider.get(), (Share) shareProvider.get(), preferencesProvider.get(), (CoroutineScope) PreferencesProvider.Holder.INSTANCE.get());
    }
}

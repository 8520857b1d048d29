/*
 * Supplies a new FileManagerBindingImpl on each get() call, passing it an object from the
 * QlServiceLoader, a Share, an EngineMessenger and a coroutine scope.
 */
package app.filemanager;

import com.ixtenix.felis.share.Share;

import filemanager.FileManager;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import app.di5.PreferencesProvider;
import app.di5.QlServiceLoader;
import app.di5.ShareManagerProvider;
import app.messaging.EngineMessenger;
import javax.inject.Provider;

public final class ShareControllerProvider implements Provider<FileManagerBindingImpl> {
    public final QlServiceLoader eventTrackerProvider;
    public final ShareManagerProvider shareProvider;
    public final Provider<EngineMessenger> preferencesProvider;

    public ShareControllerProvider(QlServiceLoader provider, ShareManagerProvider provider2, Provider<EngineMessenger> provider3) {
        this.eventTrackerProvider = provider;
        this.shareProvider = provider2;
        this.preferencesProvider = provider3;
    }

    @Override
    public FileManagerBindingImpl get() {
        // A fresh CoroutineScope is made on each call from the context held by
        // PreferencesProvider.Holder.INSTANCE. When that context has no Job, kotlinx's
        // CoroutineScope() adds one, so the instances then do not share cancellation.
        return new FileManagerBindingImpl(eventTrackerProvider.get(), (Share) shareProvider.get(), preferencesProvider.get(), CoroutineScopeKt.CoroutineScope((CoroutineContext) PreferencesProvider.Holder.INSTANCE.get()));
    }
}

/*
 * Dagger factory that builds an AdCompleteEvent2 on each get, from b_2.b applied to the file
 * provider and a dispatcher taken from its provider at that moment.
 */
package storage;

import java.io.File;

import iv.b_2;
import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

public final class FileStoreProvider implements Factory {
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<File> fileProvider;

    public FileStoreProvider(Provider<File> fileProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.fileProvider = fileProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        return new AdCompleteEvent2(b_2.b(this.fileProvider), this.dispatcherProvider.get());
    }
}

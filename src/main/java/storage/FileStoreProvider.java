package storage;

import java.io.File;

import iv.b_2;
import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import xv.a_2;

public final class FileStoreProvider implements Factory {
    public final a_2<CoroutineDispatcher> dispatcherProvider;
    public final a_2<File> fileProvider;

    public FileStoreProvider(a_2<File> fileProvider, a_2<CoroutineDispatcher> dispatcherProvider) {
        this.fileProvider = fileProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Each get() builds a new store and fetches the dispatcher again.
        return new AdCompleteEvent2(b_2.b(this.fileProvider), this.dispatcherProvider.get());
    }
}

/*
 * Factory whose get creates a new FelisTalkbackBinding around the MicrophoneInput its provider
 * returns at call time.
 */
package app.felis.lazy;

import audio.microphone.MicrophoneInput;
import app.ixbenia.Factory;
import inject.Provider;

public final class SettingsStorageProvider implements Factory {
    public final Provider<MicrophoneInput> storageProvider;

    public SettingsStorageProvider(Provider<MicrophoneInput> provider) {
        this.storageProvider = provider;
    }

    @Override
    public final Object get() {
        return new FelisTalkbackBinding(this.storageProvider.get());
    }
}

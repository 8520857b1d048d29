package app.service;

import android.content.SharedPreferences;

public final class PreferencesFactory implements iv.c_2 {

    public final xv.a_2<SharedPreferences> sharedPrefsProvider;
    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public PreferencesFactory(xv.a_2<SharedPreferences> sharedPrefsProvider,
                              xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider) {
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The preferences holder is handed through iv.b_2.b as a holder rather than a value, while
        // the dispatcher is read right here.
        return new RetryDialogCallback(iv.b_2.b(sharedPrefsProvider),
                dispatcherProvider.get());
    }
}

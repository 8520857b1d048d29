package push

import javax.inject.Provider

/** The push opt-in lives in the app prefs (key "notifications"). */
class PushSettingsImplFactory(
    private val sharedPreferences: Provider<PushSettingsImpl>,
    private val ioDispatcher: Provider<*>,
) : dagger.internal.Factory<PushSettingsImpl> {

    override fun get(): PushSettingsImpl = sharedPreferences.get()
}

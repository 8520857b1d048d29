package push

import javax.inject.Provider

/** The push state lives in the app prefs (keys "notifications" and "fb_token"). */
class PushSettingsImplFactory(
    private val sharedPreferences: Provider<PushSettingsImpl>,
    private val ioDispatcher: Provider<*>,
) : dagger.internal.Factory<PushSettingsImpl> {

    override fun get(): PushSettingsImpl = sharedPreferences.get()
}

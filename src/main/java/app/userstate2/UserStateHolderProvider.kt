/*
 * Each get() casts the settings provider's result to Retrofit and creates a fresh UserStateApi;
 * any other result throws ClassCastException.
 */
package app.userstate2

import app.api.UserStateApi
import app.inject.Provider2
import retrofit2.Retrofit

internal class UserStateHolderProvider(
    private val provider: UserStateComponent.SettingsProvider
) : Provider2<UserStateApi> {
    override fun get(): UserStateApi = (provider.get() as Retrofit).create(UserStateApi::class.java)
}

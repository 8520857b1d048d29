/*
 * Produces a Retrofit-generated TalkingFriendsApi implementation from the injected Retrofit,
 * creating a new one on each call.
 */
package app.injection

import app.remoteconfig.TalkingFriendsApi

class ApiServiceProvider2(
    val retrofitProvider: javax.inject.Provider<retrofit2.Retrofit>,
) : dagger.internal.Factory<TalkingFriendsApi> {

    override fun get(): TalkingFriendsApi {
        val retrofit = retrofitProvider.get()
        return retrofit.create(TalkingFriendsApi::class.java)
    }
}

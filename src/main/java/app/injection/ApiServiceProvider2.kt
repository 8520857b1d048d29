package app.injection

import app.remoteconfig.TalkingFriendsApi

class ApiServiceProvider2(
    val retrofitProvider: xv.a_2<jz.a0_2>,
) : iv.c_2<TalkingFriendsApi> {

    override fun get(): TalkingFriendsApi {
        val retrofit = retrofitProvider.get()
        // Asks the provided instance for a TalkingFriendsApi on every get call.
        return retrofit.b(TalkingFriendsApi::class.java)
    }
}

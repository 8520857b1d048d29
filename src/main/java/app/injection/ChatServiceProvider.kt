/*
 * Produces a Retrofit-generated HeartbeatApi from the injected Retrofit; each get call creates a
 * new implementation.
 */
package app.injection

import heartbeat.HeartbeatApi

class ChatServiceProvider(
    val retrofitProvider: javax.inject.Provider<retrofit2.Retrofit>
) : dagger.internal.Factory<HeartbeatApi> {

    override fun get(): HeartbeatApi {
        val retrofit = retrofitProvider.get()
        return retrofit.create(HeartbeatApi::class.java)
    }

}

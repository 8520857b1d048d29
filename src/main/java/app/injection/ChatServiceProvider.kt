package app.injection

import heartbeat.HeartbeatApi

class ChatServiceProvider(
    val retrofitProvider: xv.a_2<jz.a0_2>
) : iv.c_2<HeartbeatApi> {

    override fun get(): HeartbeatApi {
        val retrofit = retrofitProvider.get()
        // Same pattern as ApiServiceProvider2, but for HeartbeatApi, resolved on each get call.
        return retrofit.b(HeartbeatApi::class.java)
    }

}

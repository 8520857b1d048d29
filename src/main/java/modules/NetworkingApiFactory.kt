package modules

import network.NetworkingApi
import javax.inject.Provider
import retrofit2.Retrofit

/** Creates the backend service on the app's shared Retrofit. */
class NetworkingApiFactory(private val retrofit: Provider<Retrofit>) : dagger.internal.Factory<NetworkingApi> {

    override fun get(): NetworkingApi = retrofit.get().create(NetworkingApi::class.java)
}

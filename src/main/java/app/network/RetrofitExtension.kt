/*
 * Suspend and Flow helpers that wrap a Retrofit Call in RetrofitNetworkCall for FelisHttpClient;
 * reified overloads take the target class from the type argument.
 */
package app.network

import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.RetrofitNetworkCall
import okhttp3.ResponseBody
import kotlinx.coroutines.flow.Flow
import retrofit2.Call

/**
 * For Unit the executed result is discarded and Unit is cast to T; otherwise the converted value
 * is unwrapped.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Call<ResponseBody>.executeSuspend(client: FelisHttpClient, clazz: Class<T>, l: (ClientSetupBuilder.() -> Unit)? = null): T = when {
    // Unit calls have no body to convert
    clazz == Unit::class.java -> client.execute(RetrofitNetworkCall(this), l).let { Unit as T }
    else -> client.execute(RetrofitNetworkCall(this), clazz, l).value
}

suspend inline fun <reified T : Any> Call<ResponseBody>.executeSuspend(client: FelisHttpClient, noinline l: (ClientSetupBuilder.() -> Unit)? = null): T = executeSuspend(client, T::class.java, l)

suspend inline fun <reified T : Any> Call<ResponseBody>.flow(client: FelisHttpClient): Flow<Result<T>> = client.flow(RetrofitNetworkCall(this), T::class.java)

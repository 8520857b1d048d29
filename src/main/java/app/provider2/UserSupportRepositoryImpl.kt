/*
 * Builds user-support URLs and stores a single pending-message flag. getDestinationUrl adds the
 * common query parameters, the build hash as "bH", and "csm=true" when NetworkUtils.check passes.
 * The flag functions read and write "shouldShowPendingMessage" in the provided SharedPreferences
 * on the injected dispatcher.
 */
package app.provider2

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.util.NetworkUtils
import config.NetworkConfig
import app.activity.injection.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import queryparams.CommonQueryParamsTarget

class UserSupportRepositoryImpl(
    private val networkConfig: NetworkConfig,
    private val sharedPreferences: Provider<SharedPreferences>,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher
) : DestinationUrlResolver {
    override suspend fun getDestinationUrl(destinationUrl: String): String {
        // The existing query is kept. appendQueryParameter adds entries without replacing any, so
        // a key already in the URL appears twice.
        val uriBuilder = Uri.parse(destinationUrl).buildUpon()
        networkConfig.getCommonQueryParamsProvider().generateCommonParams(CommonQueryParamsTarget.UserSupport)
            .forEach { (key, value) -> uriBuilder.appendQueryParameter(key.toString(), value.toString()) }
        uriBuilder.appendQueryParameter("bH", networkConfig.getBuildInfo().getBuildHash())
        // The "csm" parameter is present only when the check passes. It is never sent as false.
        if (NetworkUtils.check(context)) {
            uriBuilder.appendQueryParameter("csm", "true")
        }
        return uriBuilder.build().toString()
    }

    suspend fun loadPendingMessageStatus() = withContext(dispatcher) {
        // Returns false when the flag has never been stored.
        sharedPreferences.get().getBoolean("shouldShowPendingMessage", false)
    }

    suspend fun storePendingMessageStatus(shouldShow: Boolean) {
        withContext<Unit>(dispatcher) {
            // commit writes synchronously, which is why it runs inside the dispatcher context.
            sharedPreferences.get().edit().putBoolean("shouldShowPendingMessage", shouldShow).commit()
        }
    }
}

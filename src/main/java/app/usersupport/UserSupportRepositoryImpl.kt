/*
 * Implements UserSupportRepository with a boolean kept in SharedPreferences under one key, plus a
 * URL builder that appends generated signing parameters. Both preference calls switch to
 * storageDispatcher before touching storage, while URL building runs on the caller's context.
 */
package app.usersupport

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.query.di.CoreDependencies
import app.util2.PlaylistModel
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import signing.SignatureType

class UserSupportRepositoryImpl(
    private val networkUtils: CoreDependencies,
    private val sharedPreferences: Lazy<SharedPreferences>,
    private val context: Context,
    private val storageDispatcher: CoroutineDispatcher
) : UserSupportRepository {

    override suspend fun loadPendingMessageStatus(): Boolean {
        return withContext(storageDispatcher) {
            // Defaults to false when the flag was never stored. The Lazy preferences are first
            // obtained here, on storageDispatcher.
            sharedPreferences.get().getBoolean(SHOULD_SHOW_MESSAGE, false)
        }
    }

    override suspend fun getDestinationUrl(destinationUrl: String): String {
        val destinationUrl = Uri.parse(destinationUrl)
        val destinationUrlBuilder = destinationUrl.buildUpon()
        val csmService = networkUtils.commonQueryParamsProvider
        val params = csmService.generateParams(SignatureType.UserSupport)
        // Each generated pair is appended in the map's iteration order. appendQueryParameter adds
        // rather than replaces, so a key already in destinationUrl appears twice.
        for (key in params.keys) {
            val value = params[key].toString()
            destinationUrlBuilder.appendQueryParameter(key, value)
        }
        destinationUrlBuilder.appendQueryParameter("bH", networkUtils.serviceDiscovery.hash)
        // csm=true is added only when PlaylistModel reports support; otherwise the parameter is
        // absent rather than false.
        if (PlaylistModel.isSupported(context)) {
            destinationUrlBuilder.appendQueryParameter("csm", "true")
        }
        return destinationUrlBuilder.build().toString()
    }

    @SuppressLint("ApplySharedPref")
    override suspend fun storePendingMessageStatus(showPendingMessage: Boolean) {
        withContext(storageDispatcher) {
            // commit writes synchronously, which is why it runs on storageDispatcher and the lint
            // warning is suppressed.
            sharedPreferences.get().edit().putBoolean(SHOULD_SHOW_MESSAGE, showPendingMessage).commit()
        }
    }

    companion object {
        private const val SHOULD_SHOW_MESSAGE = "shouldShowPendingMessage"
    }
}

package app.ads.supply

import android.content.Context
import android.content.SharedPreferences
import app.inject.Provider2

/**
 * A [Provider2] which supplies the [SharedPreferences] used for storing user authentication data.
 */
class UserAuthPrefsProvider(
    val contextProvider: ReferenceSupplier
) : Provider2<SharedPreferences> {

  /**
   * Each call looks up the app-private "UserAuthentication" file from the supplied context.
   */
  override fun get(): SharedPreferences {
    return contextProvider.get().getSharedPreferences(
        "UserAuthentication",
        Context.MODE_PRIVATE
    )
  }
}

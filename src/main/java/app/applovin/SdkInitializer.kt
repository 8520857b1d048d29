/*
 * Initializes the AppLovin SDK for a context with the given key and passes the SDK to success, at
 * once if it is already initialized and otherwise from the initialization completion callback.
 */
package app.applovin

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

object SdkInitializer {
    fun initialize(
        context: Context,
        sdkKey: String,
        success: (sdk: AppLovinSdk) -> Unit,
    ) {
        with(context) {
            if (AppLovinSdk.getInstance(this).isInitialized) {
                success(AppLovinSdk.getInstance(this))
                return
            }
            val settings: AppLovinSdkInitializationConfiguration =
                AppLovinSdkInitializationConfiguration.builder(sdkKey, this).build()

            AppLovinSdk.getInstance(this).initialize(settings) {
                success(AppLovinSdk.getInstance(context))
            }
        }
    }
}

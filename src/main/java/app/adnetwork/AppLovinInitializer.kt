/*
 * Makes sure the AppLovin SDK singleton is initialized before the caller's callback receives it.
 */
package app.adnetwork

import android.content.Context
import androidx.media3.exoplayer.analytics.a0_2
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

object AppLovinInitializer {
    /** Runs [callback] with the AppLovin SDK, initializing it first when needed. */
    @JvmStatic
    fun initialize2(context: Context, sdkKey: String, callback: Function1<AppLovinSdk, Any?>) {
        // When the SDK is already initialized, the callback runs at once and no configuration is
        // built.
        if (AppLovinSdk.getInstance(context).isInitialized()) {
            callback.invoke(AppLovinSdk.getInstance(context))
            return
        }
        // The configuration is built from the given SDK key, with the mediation provider name set.
        val config: AppLovinSdkInitializationConfiguration = AppLovinSdkInitializationConfiguration.builder(sdkKey, context).setMediationProvider("o7").build()
        AppLovinSdk.getInstance(context).initialize(config, a0_2(5, callback, context))
    }
}

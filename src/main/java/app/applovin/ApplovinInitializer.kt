package app.applovin

import android.content.Context
import com.applovin.sdk.AppLovinSdk

/**
 * Starts the AppLovin SDK with the placement's SDK key (through SdkInitializer) and hands the
 * ready SDK to [onReady]; an SDK already started hands it on at once.
 */
class ApplovinInitializer {
    fun initialize(context: Context, sdkKey: String, onReady: (AppLovinSdk) -> Any?) {
        SdkInitializer.initialize(context, sdkKey) { onReady(it) }
    }
}

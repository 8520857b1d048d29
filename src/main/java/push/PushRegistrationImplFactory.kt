package push

import android.content.Context
import com.ixtenix.felis.pushnotifications.PushNotificationsHolder
import javax.inject.Provider

/**
 * Builds the app's push notifications over the push state and hands them to the holder the push
 * service reads.
 */
class PushRegistrationImplFactory(
    private val pushSettings: Provider<out PushSettings>,
    private val analytics: Provider<*>,
    private val config: Provider<*>,
    private val scope: Provider<*>,
    private val dispatcher: Provider<*>,
    private val context: Provider<Context>,
) : dagger.internal.Factory<PushRegistrationImpl> {

    override fun get(): PushRegistrationImpl =
        PushRegistrationImpl(context.get(), pushSettings.get()).also { PushNotificationsHolder.pushNotifications = it }
}

package usersupport

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.compliance.data.ComplianceResult
import app.component.ServiceLocator
import app.messaging.RecordingEngine
import app.remoteconfig.ConfigImpl
import app.usersupport.UserSupportProvider
import app.usersupport.UserSupportRepository
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.talkingtomtimerush.R
import configmodel.ConfigState
import configmodel.PrivacySettings
import configmodel.RefreshReason
import configmodel.RemoteConfigData
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import navigation.NavigationHub
import navigation.navigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine's user support: the binding built as MainComponentImpl builds it (UserSupportProvider
// over the activity's user support), with the support entry of the remote config.
@RunWith(RobolectricTestRunner::class)
class UserSupportCenterTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private var data = RemoteConfigData()
    private val state = MutableLiveData<ConfigState>()
    private val config = ConfigImpl(object : RemoteConfigRepository {
        override suspend fun getRemoteConfig() = data
        override suspend fun getRawConfig() = "{}"
        override fun refresh(reason: RefreshReason?) = Unit
        override fun getConfigState(): LiveData<ConfigState> = state
        override fun initialize() = Unit
    }, CoroutineScope(Dispatchers.Main))

    /** The stored pending-message flag; support URLs get the shared parameters appended. */
    private val repository = object : UserSupportRepository {
        var pending = false
        override suspend fun loadPendingMessageStatus() = pending
        override suspend fun getDestinationUrl(destinationUrl: String) = "$destinationUrl?bH=1"
        override suspend fun storePendingMessageStatus(showPendingMessage: Boolean) { pending = showPendingMessage }
    }

    /** Takes the engine's side: keeps what the user support sends. */
    private val engine = RecordingEngine()

    @Test
    fun pendingMessageIsToldToTheEngineAndTheCenterOpensTheSupportPage() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        // The support page's vendor is allowed, as the web-view screen checks it.
        ServiceLocator.instance = NavigationHub(NavigationHub.unused<ComplianceChecker> { name ->
            if (name == "checkVendor") ComplianceResult(true) else null
        })
        val container = FrameLayout(activity)
        activity.setContentView(container)
        activity.navigation.attachContainer(container)
        idle()

        val binding = UserSupportProvider(
            Provider { engine },
            Provider { UserSupportImpl(repository, activity, config, CoroutineScope(Dispatchers.Main)) },
        ).get()
        // No support entry in the config: unavailable, nothing pending.
        assertFalse(binding.isAvailable())
        assertFalse(binding.isMessagePending())

        // The config loads with a support page and its button: the engine hears of the message.
        data = RemoteConfigData(userSupport = PrivacySettings(message = "file:///android_asset/support.html", showButton = true))
        state.value = ConfigState.Loaded
        idle()
        assertTrue(binding.isAvailable())
        assertTrue(binding.isMessagePending())
        assertEquals(listOf("NativeInterface._OnUserSupportMessagePendingChange true"), engine.messages)

        // The center clears the flag and opens the support page in the web-view screen.
        binding.showCenter()
        idle()
        assertFalse(binding.isMessagePending())
        assertEquals("NativeInterface._OnUserSupportMessagePendingChange false", engine.messages.last())
        assertEquals(R.id.felis_navigation_web_view, activity.navigation.currentDestinationId)
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val args = host.childFragmentManager.fragments.single().requireArguments()
        assertEquals("file:///android_asset/support.html?bH=1", args.getString("url"))
    }
}

/*
 * Drives the compliance binding through its engine-facing methods. Compliance, ComplianceChecker,
 * ConsentData and EnvironmentInfo are interface proxies that answer each call by method name. The
 * fake Compliance records every call name and keeps the listeners registered with it, so the test
 * can watch registration follow the activity's lifecycle. A Hub is installed as
 * ServiceLocator.instance before each test; the first test builds the binding through
 * ComplianceBindingProvider and the second constructs ComplianceBindingImpl directly.
 */
package com.ixtenix.engine.compliance

import advertising.AdvertisingIdInfo
import androidx.fragment.app.FragmentActivity
import app.ServiceLocator
import app.ads.EnvironmentInfo
import app.compliance.ComplianceBindingProvider
import app.compliance.data.ComplianceResult
import app.di5.ActivityProvider
import app.inject.ActivityRef
import app.messaging.EngineMessenger
import app.prefs.PreferenceChangeListener
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.ConsentData
import com.ixtenix.compliance.api.data.SubjectData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.Calendar

/** The engine's compliance calls, made on the binding the per-activity graph's provider builds. */
@RunWith(RobolectricTestRunner::class)
class ComplianceBindingTest {
    /**
     * Names of the Compliance methods called, in call order and with repeats.
     */
    private val calls = mutableListOf<String>()
    /**
     * Each engine message as objectName.methodName; the payload is dropped.
     */
    private val sent = mutableListOf<String>()
    private val registered = mutableListOf<PreferenceChangeListener>()
    /**
     * Read on each getAdvertisingIdInfo call, because the fake builds a fresh AdvertisingIdInfo
     * every time, so a change made after the binding exists still takes effect.
     */
    private var limitAdTracking = false

    /**
     * Answers true only for checkRateApp, so RATE_APP passes and IN_APP_PURCHASES fails below.
     */
    private val checker = fake<ComplianceChecker> { name, _ -> ComplianceResult(name == "checkRateApp") }
    /**
     * Any method other than the two named answers the string "GDPR".
     */
    private val consentData = fake<ConsentData> { name, _ ->
        when (name) {
            "getSubjectData" -> SubjectData(birthYear = 2000, gender = "FEMALE")
            "getAgeGateData" -> "passed"
            else -> "GDPR"
        }
    }
    private val compliance = fake<Compliance> { name, args ->
        calls += name
        // Unmatched names answer null, which the proxy turns into an exception if the interface
        // method returns a primitive.
        when (name) {
            "getConsentData" -> consentData
            "getChecker" -> checker
            "isCollecting" -> true
            "registerCallback" -> registered.add(args[0] as PreferenceChangeListener).let { null }
            "unregisterCallback" -> registered.remove(args[0]).let { null }
            else -> null
        }
    }
    private val environmentInfo = fake<EnvironmentInfo> { name, _ ->
        if (name == "getAdvertisingIdInfo") AdvertisingIdInfo("ad-id-1", limitAdTracking) else null
    }

    /** The app graph's hub, as far as the binding reads it. */
    private inner class Hub : ServiceLocator() {
        override fun getCompliance() = compliance
        override fun getEnvironmentInfo() = environmentInfo
        /**
         * Each remaining getter throws NotImplementedError, so the test fails at once if the
         * binding reads anything beyond compliance or environment info.
         */
        override fun getConfig() = TODO()
        override fun getCommonQueryParams() = TODO()
        override fun getConnectivityObserver() = TODO()
        override fun getEnvironmentInfo2() = TODO()
        override fun getJsonParser() = TODO()
        override fun getPerformanceTracker() = TODO()
        override fun getSession() = TODO()
        override fun getSharedPreferences() = TODO()
        override fun getDataStore() = TODO()
        override fun getPurchaseStore() = TODO()
        override fun getComputeDispatcher() = TODO()
        override fun getIoDispatcher() = TODO()
        override fun getMainDispatcher() = TODO()
        override fun getDefaultDispatcher() = TODO()
        override fun getAppScope() = TODO()
        override fun getIoScope() = TODO()
        override fun getNetworkClient() = TODO()
    }

    private val messenger = object : EngineMessenger {
        override fun onBindingReady() {}
        override fun onViewReady() {}
        override fun sendMessage(objectName: String, methodName: String, data: String) {
            sent += "$objectName.$methodName"
        }
    }

    @Before
    fun hub() {
        // Runs before each test, so each binding finds these fakes through the hub.
        ServiceLocator.instance = Hub()
    }

    @Test
    fun engineQueriesComplianceAndHearsOfSavedPreferences() {
        // The controller is kept so the activity can be paused and stopped at the end.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val binding = ComplianceBindingProvider(
            ActivityProvider(ActivityRef.of(activity)), ActivityRef.of(activity), { messenger }
        ).get() as ComplianceBinding

        // Getting the binding has already registered it as the sole preference listener.
        assertEquals(listOf(binding), registered)
        assertTrue(binding.isCompliant("RATE_APP", "abc"))
        assertFalse(binding.isCompliant("IN_APP_PURCHASES", "abc"))
        // Age is the current calendar year minus the fake birth year 2000, so a current year of Y
        // expects Y - 2000.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, binding.getUserAge())
        // The fake's gender string "FEMALE" must come back as the ordinal of Gender.Female.
        assertEquals(SubjectData.Gender.Female.ordinal, binding.getUserGender())
        assertTrue(binding.isAgeGateProcessCompleted())
        assertTrue(binding.canShowCompliancePreferencesSettings())
        assertEquals("ad-id-1", binding.getAdvertisingId())

        binding.collectUserCompliancePreferences()
        binding.showCompliancePreferencesSettings()
        // containsAll ignores order and repeats; onResume must also have reached the fake
        // Compliance.
        assertTrue(calls.containsAll(listOf("collectPreferences", "showConsentPreferencesAlertDialog", "onResume")))

        // single() fails if there is not exactly one listener; saving and clearing must send the
        // two messages in the order asserted below.
        registered.single().onPreferencesSaved()
        registered.single().onPreferencesCleared()
        assertEquals(
            listOf("NativeInterface._OnUserCompliancePreferencesCollected", "NativeInterface._OnCompliancePreferenceCollectionReady"),
            sent
        )

        // Pausing and stopping the activity must unregister the binding.
        controller.pause().stop()
        assertTrue(registered.isEmpty())
    }

    @Test
    fun limitedTrackingHidesAdIdAndUnknownCheckIsRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity is passed for both of the first two parameters, and there is no provider or
        // hub lookup for the binding itself.
        val binding = ComplianceBindingImpl(activity, activity, messenger)
        limitAdTracking = true
        // With limited ad tracking the id comes back as an empty string.
        assertEquals("", binding.getAdvertisingId())
        // The lowercase name is refused with IllegalArgumentException, while the uppercase
        // RATE_APP is accepted in the first test.
        val error = runCatching { binding.isCompliant("rate_app", "abc") }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }

    /**
     * args is null for calls with no arguments, so an empty array is passed to the answer instead.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T
}

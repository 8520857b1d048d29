package app.callbacks2

import advertising.AdvertisingIdInfo
import android.content.Context
import android.content.SharedPreferences
import app.ServiceLocator
import app.query.di.component
import app.ads.ConsentSize
import app.ads.DeviceInfo2
import app.ads.EnvironmentInfo
import app.performance.PerformanceTracker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import backend.LoopbackBackend
import app.di7.CommonQueryParamsProviderImpl
import com.ixtenix.compliance.api.Compliance
import signing.DefaultSignatureGenerator
import com.squareup.moshi.Moshi
import configmodel.CountrySelector
import engine.Analytics
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import kotlinx.coroutines.Dispatchers
import sdk.common.base.core.analytics.event.LogEvent
import java.lang.reflect.Proxy

/**
 * The app graph's hub as the compliance service reads it: the environment (user "u1", version
 * code 7, the advertising id set), the main
 * dispatcher and analytics that keeps the event ids, the HTTP client to [LoopbackBackend] (requests
 * signed by the app's own common query params); members the service does not read throw.
 */
class ComplianceHub(private val context: Context, backend: LoopbackBackend? = null) : ServiceLocator() {
    val events = mutableListOf<String>()
    val environmentListeners = mutableListOf<EnvironmentInfo.EnvironmentListener>()
    var advertisingIdInfo: AdvertisingIdInfo? = null
    var countrySelector: CountrySelector? = null

    private inline fun <reified T> answering(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T

    private val preferences = context.getSharedPreferences("hub", Context.MODE_PRIVATE)

    // The core getters (app.query.di) read this hub too, as they read the app graph's.
    init { component = this }

    private val device = answering<DeviceInfo2> { _, _ -> "14" }
    private val environment = answering<EnvironmentInfo> { name, args ->
        when (name) {
            "getDeviceInfo" -> device
            "getConsent" -> ConsentSize.PORTRAIT
            "getInternalStoragePath" -> context.filesDir.path
            "getSessionId" -> null
            "getAdvertisingIdInfo", "fetchConfig" -> advertisingIdInfo
            "getVersionCode", "getTimestamp" -> 7L
            "addListener" -> environmentListeners.add(args[0] as EnvironmentInfo.EnvironmentListener).let { null }
            else -> "u1"
        }
    }
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) { events += event.eventId }
    }

    override fun getEnvironmentInfo() = environment
    override fun getDataStore() = analytics
    override fun getDefaultDispatcher() = Dispatchers.Main
    override fun getMainDispatcher() = Dispatchers.Main
    // Answer nothing but the country selector: the error reporter of later tests reads them through the hub left set.
    override fun getConfig() = answering<Config> { name, _ -> countrySelector.takeIf { name == "getCountrySelector" } }
    override fun getSession() = answering<Session> { _, _ -> null }
    override fun getPerformanceTracker() = answering<PerformanceTracker> { _, _ -> null }
    override fun getCommonQueryParams() =
        CommonQueryParamsProviderImpl(context, getConfig(), answering<Compliance> { _, _ -> null }, environment, DefaultSignatureGenerator(context))
    override fun getConnectivityObserver() = TODO()
    override fun getEnvironmentInfo2() = TODO()
    override fun getJsonParser() = TODO()
    override fun getSharedPreferences(): SharedPreferences = preferences
    override fun getPurchaseStore() = TODO()
    override fun getComputeDispatcher() = TODO()
    override fun getIoDispatcher() = Dispatchers.IO
    override fun getAppScope() = TODO()
    override fun getIoScope() = TODO()
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl("http://localhost:${backend!!.port}/").client(OkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build()
    }
    override fun getNetworkClient(): Retrofit = retrofit
    override fun getCompliance() = TODO()
}

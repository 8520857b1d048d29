/*
 * Checks the common query parameters that CommonQueryParamsProviderImpl builds from fakes of the
 * config, compliance and environment, together with a real DefaultSignatureGenerator. Each fake is
 * a proxy that answers by method name. The device and environment fakes throw
 * UnsupportedOperationException for any method not listed, so the provider may query only those.
 */
package app.di7

import advertising.info.ScreenProperties
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ads.DeviceInfo2
import app.ads.EnvironmentInfo
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.ConsentData
import com.ixtenix.felis.core.config.Config
import configmodel.UserSettings
import hash.Md5Hex
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signing.DefaultSignatureGenerator
import signing.SignatureType
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CommonQueryParamsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private fun provider(configCountry: String?): CommonQueryParamsProviderImpl {
        // The remote config's user section, the compliance service and the device, as they answer.
        val config = fake<Config> { if (it == "getUserSettings") UserSettings(countryCode = configCountry) else null }
        // Only the age-gate data is answered; every other consent field is null.
        val consent = fake<ConsentData> { if (it == "getAgeGateData") "passed" else null }
        val compliance = fake<Compliance> {
            when (it) { "getComplianceConfigVersion" -> "2.7.0"; "getConsentData" -> consent; else -> null }
        }
        val device = fake<DeviceInfo2> {
            when (it) {
                "getTimeZoneOffset" -> 5_400_000; "getModel" -> "Pixel"; "getBatteryInfo" -> BatteryInfo(80, false)
                "getOsVersion" -> "15"; "getCpuAbi" -> "arm64-v8a"; "getSdkInt" -> 35
                "getScreenConfig" -> ScreenProperties(1080, 2400, 3, 420); "hasFeature" -> true
                else -> throw UnsupportedOperationException(it)
            }
        }
        val environment = fake<EnvironmentInfo> {
            when (it) {
                "fetchToken" -> "uid-1"; "getAppId" -> "US"; "getAppVersion" -> "1.0"; "getPlatform" -> "android"
                "getTrackingKey" -> "en_US"; "getCountryCode" -> "US"; "getDeviceInfo" -> device
                else -> throw UnsupportedOperationException(it)
            }
        }
        return CommonQueryParamsProviderImpl(context, config, compliance, environment, DefaultSignatureGenerator(context))
    }

    @Test
    fun paramsCarryAppDeviceAndConsentFactsAndTheSignatureOfTheUid() = runBlocking {
        val params = provider(configCountry = "SI").generateParams(SignatureType.Custom("magic"))
        assertEquals("uid-1", params["u"])
        assertEquals("SI", params["cCF"])
        // The device's 5 400 000 becomes 5400, one thousandth of it.
        assertEquals(5400L, params["tZO"])
        // The screen config's third and fourth values, 3 and 420, are joined with a comma.
        assertEquals("3,420", params["sSFa"])
        assertEquals("1.0", params["sSF"])
        assertEquals("2.7.0", params["cMV"])
        assertEquals("passed", params["aGP"])
        assertEquals(false, params["hAMU"])
        // The signature is the MD5 hex of the uid, the params' t value and the Custom signature
        // string concatenated, for example md5Hex of "uid-1" + t + "magic".
        assertEquals(Md5Hex.md5Hex("uid-1${params["t"]}magic"), params["s"])
    }

    @Test
    fun deviceCountryStandsInForTheConfigsAndUnsignedParamsCarryNoSignature() {
        // With a null config country, cCF falls back to the environment's US. A null first
        // argument to buildHeaders yields neither s nor t.
        val params = provider(configCountry = null).buildHeaders(null, "uid-2")
        assertEquals("US", params["cCF"])
        assertFalse(params.containsKey("s") || params.containsKey("t"))
    }
}

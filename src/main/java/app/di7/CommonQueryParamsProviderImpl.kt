/*
 * Builds the common parameter map attached to backend requests: app, device, locale, consent and
 * install-source values, plus an optional signature. generateParams fetches the token and
 * delegates to buildHeaders, while generateSignatureParams produces only the signature pair. The
 * result is a LinkedHashMap, so keys keep insertion order and the signature keys come last.
 * buildHeaders blocks on a coroutine for the user settings, so its calling thread stalls until
 * they load.
 */
package app.di7

import app.ads.EnvironmentInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util4.InstallerVerifier
import app.util4.queryIntentActivitiesCompat
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.talkingtomtimerush.R
import signing.SignatureGenerator
import signing.SignatureType
import androidx.core.content.res.ResourcesCompat

import kotlinx.coroutines.runBlocking

import java.io.Serializable
import java.util.Locale
import java.util.concurrent.TimeUnit

class CommonQueryParamsProviderImpl(
    private val context: Context,
    private val config: Config,
    private val compliance: Compliance,
    private val environmentInfo: EnvironmentInfo,
    private val signatureProvider: SignatureGenerator
) : CommonQueryParamsProvider {
    
    /**
     * Read once from the package manager on first access; when versionName is null, the nALV key
     * is left out.
     */
    private val nativeLibVersion: String? by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
    
    override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> {
        val uid = environmentInfo.fetchToken()
        return buildHeaders(signatureType, uid)
    }
    
    override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> {
        val uid = environmentInfo.fetchToken()
        val signature = signatureProvider.generate(signatureType, uid, timestamp)
        // The timestamp comes from the caller and is both signed and returned unchanged.
        return linkedMapOf("s" to signature, "t" to timestamp)
    }
    
    override fun buildHeaders(signatureType: SignatureType?, uid: String): LinkedHashMap<String, Any> {
        val params = linkedMapOf<String, Any>()
        // The offset arrives in milliseconds and is sent as whole seconds, e.g. 19800000 becomes
        // 19800.
        val timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(environmentInfo.getDeviceInfo().getTimeZoneOffset().toLong())
        val clientCountryCode = runBlocking { config.getUserSettings().countryCode }
        
        params["aId"] = environmentInfo.getAppId()
        params["aV"] = environmentInfo.appVersion
        params["p"] = environmentInfo.getPlatform()
        params["lV"] = "32.0.0"
        params["pLV"] = "32.0.0"
        nativeLibVersion?.let { params["nALV"] = it }
        params["cMV"] = compliance.getComplianceConfigVersion()
        params["u"] = uid
        params["lC"] = environmentInfo.getTrackingKey()
        // A country code from the user settings wins; the environment's code is used only when
        // that one is null.
        params["cCF"] = clientCountryCode ?: environmentInfo.getCountryCode()
        params["dM"] = environmentInfo.getDeviceInfo().getModel()
        params["dTM"] = environmentInfo.getDeviceInfo().getBatteryInfo().level
        params["oV"] = environmentInfo.getDeviceInfo().getOsVersion()
        params["cABI"] = environmentInfo.getDeviceInfo().getCpuAbi()
        val connectionInfo = environmentInfo.getDeviceInfo().getScreenConfig()
        params["dW"] = connectionInfo.width
        params["dH"] = connectionInfo.height
        params["sSF"] = ResourcesCompat.getFloat(context.resources, R.dimen.felis_be_screen_scale_factor).toString()
        
        // Locale.ENGLISH keeps plain ASCII digits, e.g. size 3 and dpi 440 give "3,440".
        params["sSFa"] = String.format(Locale.ENGLISH, "%d,%d", connectionInfo.size, connectionInfo.dpi)
        params["tZO"] = timeZoneOffset
        compliance.getConsentData().getAgeGateData()?.let { params["aGP"] = it }
        params["sdk"] = environmentInfo.getDeviceInfo().getSdkInt().toString()
        params["gE"] = environmentInfo.getDeviceInfo().hasFeature("gyroscope")
        params["hGSI"] = InstallerVerifier.isInstalledFromPlayStore(context)
        
        val intent = Intent("android.intent.action.VIEW", Uri.parse("market://details?id=${context.packageName}"))
        val packageManager = context.packageManager
        // True when queryIntentActivitiesCompat finds at least one activity for a VIEW of this
        // package's market URL.
        params["hAMU"] = !packageManager.queryIntentActivitiesCompat(intent).isEmpty()
        
        // Signs with the current time, so each call signs a fresh timestamp; without a signature
        // type, no s or t keys are added.
        signatureType?.let {
            val timestamp = System.currentTimeMillis()
            val signature = signatureProvider.generate(it, uid, timestamp)
            val signatureParams = mapOf("s" to signature, "t" to timestamp)
            params.putAll(signatureParams)
        }
        
        return params
    }
}

/*
 * Builds the address the web renderer loads, picking one of two base pages from a stored flag.
 * Caller parameters are appended first, then the built-in environment parameters. A slash and a
 * "#subPage/" fragment are added last.
 */
package app.consent

import android.net.Uri
import app.ads.EnvironmentInfo
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class BundleUrlBuilder(
    subPage: String,
    queryParameters: Map<String, String>? = emptyMap(),
    initiator: Initiator? = null,
    environmentInfo: EnvironmentInfo,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider
) {

    /**
     * Holds the built-in parameters; inside init the bare name means the constructor argument and
     * this.queryParameters means this field.
     */
    private val queryParameters: Map<String, String>

    /**
     * Read again on each access; a missing or false flag selects the assets page.
     */
    private val baseUrl: String
        get() {
            return if (sharedPreferencesDataProvider.getPreferences("O7Compliance_IsRemoteWebBundleAvailable")
                    .getBoolean("O7Compliance_IsRemoteWebBundleAvailable", false)
            ) {
                "https://appassets.androidplatform.net/storage/o7compliance/index.html"
            } else {
                "https://appassets.androidplatform.net/assets/o7compliance/index.html"
            }
        }
    val url: String

    init {
        this.queryParameters = mutableMapOf(
            Pair("os", "Android"),
            Pair("oV", environmentInfo.getDeviceInfo().getOsVersion()),
            Pair("aID", environmentInfo.getBundleId()),
            Pair("appVersion", environmentInfo.getSdkName()),
            Pair("aL", environmentInfo.getAppLanguage()),
            Pair("sN", environmentInfo.getSessionId().orEmpty()),
            Pair("cmV", "2.7.0"),
            Pair("o", environmentInfo.getConsent().value),
            Pair("uid", environmentInfo.getUid().orEmpty()),
        ).apply {
            initiator?.let {
                this["iS"] = it.name
            }
        }
        val urlBuilder = Uri.parse(baseUrl).buildUpon()
        // A null map is skipped; appendQueryParameter adds rather than replaces, so a key given
        // here and built in appears twice, the caller's first.
        queryParameters?.forEach {
            urlBuilder.appendQueryParameter(it.key, it.value)
        }
        this.queryParameters.forEach {
            urlBuilder.appendQueryParameter(it.key, it.value)
        }

        var url = urlBuilder.build().toString()
        // Example: a result ending "uid=abc" with subPage "home" becomes "uid=abc/#home/".
        if (!url.endsWith("/")) {
            url += "/"
        }
        this.url = "$url#$subPage/"
    }
}

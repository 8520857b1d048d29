package network

import app.ads.EnvironmentInfo
import com.ixtenix.compliance.api.Compliance
import javax.inject.Provider

/** Builds the web query parameters over compliance (age gate) and the environment (uid, app id). */
class PrivacyParamsImplFactory(
    private val compliance: Provider<out Compliance>,
    private val environmentInfo: Provider<out EnvironmentInfo>,
) : dagger.internal.Factory<PrivacyParamsImpl> {

    override fun get(): PrivacyParamsImpl = PrivacyParamsImpl(compliance.get(), environmentInfo.get())
}

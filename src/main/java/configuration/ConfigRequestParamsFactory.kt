/*
 * Dagger factory for ConfigRequestParams, the RequestParamEnricher that ConfigDownloaderFactory
 * wraps lazily. Each get() builds a new one, reading the compliance API, environment info, common
 * query-params provider and dispatcher at that moment.
 */
package configuration

import app.ads.EnvironmentInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

class ConfigRequestParamsFactory(
    private val complianceProvider: Provider<out Compliance>,
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val queryParamsProvider: Provider<out CommonQueryParamsProvider>,
    private val dispatcherProvider: Provider<out CoroutineDispatcher>,
) : Factory<ConfigRequestParams> {
    override fun get(): ConfigRequestParams =
        ConfigRequestParams(complianceProvider.get(), environmentInfoProvider.get(), queryParamsProvider.get(), dispatcherProvider.get())
}

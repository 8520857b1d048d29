package app.ixbenia

import android.content.Context
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import dagger.internal.DoubleCheck
import java.util.ServiceLoader
import javax.inject.Provider

/**
 * Finds every [ErrorReportingProvider] declared through ServiceLoader and loads each with the
 * context, once, on the first get(). [parent] is not read.
 */
class ErrorReportingComponentImpl(
    private val context: Context,
    @Suppress("unused") private val parent: Any?,
) : ErrorReportingComponent {
    override val errorReportingProviders: Provider<List<ErrorReportingProvider>> =
        DoubleCheck.provider(Provider {
            ServiceLoader.load(ErrorReportingProvider::class.java, ErrorReportingProvider::class.java.classLoader)
                .toList().onEach { it.load(context) }
        })
}

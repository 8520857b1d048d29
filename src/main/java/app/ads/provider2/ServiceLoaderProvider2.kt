/*
 * Supplies a DefaultPrivacyConfigurer as the PrivacyConfigurer from a one-element list, with a
 * single provider kept in a lazily initialised holder object.
 */
package app.ads.provider2

import adapter.registry.PrivacyConfigurer
import app.activity.injection.Provider2
import privacy.DefaultPrivacyConfigurer
import java.util.Arrays
import java.util.ServiceConfigurationError

class ServiceLoaderProvider2 : Provider2 {
    override fun get(): PrivacyConfigurer {
        // Any Throwable from creating the configurer or the list is rethrown as
        // ServiceConfigurationError, keeping its message and cause.
        val iterator = try {
            Arrays.asList<PrivacyConfigurer>(DefaultPrivacyConfigurer()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        return iterator.asSequence().first()
    }

    object ServiceLoaderHolder {
        val INSTANCE: ServiceLoaderProvider2 = ServiceLoaderProvider2()
    }
}

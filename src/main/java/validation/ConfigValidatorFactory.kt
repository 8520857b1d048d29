/*
 * Every get() builds a new ConfigMapper; InstanceHolder holds the one shared factory instance.
 */
package validation

import app.util3.ConfigMapper
import dagger.internal.Factory

class ConfigValidatorFactory : Factory<ConfigMapper> {
    override fun get(): ConfigMapper = ConfigMapper()

    object InstanceHolder {
        @JvmField
        val INSTANCE = ConfigValidatorFactory()
    }
}

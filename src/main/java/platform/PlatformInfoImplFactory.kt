/*
 * A Dagger factory for the request signer, built from the Context its provider supplies.
 */
package platform

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import signing.DefaultSignatureGenerator

/** The graph's request signer. */
class PlatformInfoImplFactory(
    private val contextProvider: Provider<@JvmSuppressWildcards Context>,
) : Factory<@JvmSuppressWildcards DefaultSignatureGenerator> {
    /**
     * Each call builds a new signer and reads the context from the provider at that moment.
     */
    override fun get(): DefaultSignatureGenerator = DefaultSignatureGenerator(contextProvider.get())
}

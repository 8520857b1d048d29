/*
 * Each get() builds a new ExternalSdkFactory, registering every ContextLoader from the injected
 * provider in list order.
 */
package app.inventory2

import app.inventory3.ContextLoader

class ExternalSdkFactoryProvider(
  val contextLoaders: javax.inject.Provider<List<ContextLoader>>,
) :
  dagger.internal.Factory<ExternalSdkFactory> {
  override fun get(): ExternalSdkFactory =
    contextLoaders.get().fold(ExternalSdkFactory()) { s, l ->
      s.apply { addContextLoader(l) }
    }
}

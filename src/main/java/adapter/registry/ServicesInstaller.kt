/*
 * Contract for components that set things up on the shared AppServices, such as AdapterRegistrar.
 */
package adapter.registry

import presentation.AppServices

interface ServicesInstaller {
    fun install(services: AppServices)
}

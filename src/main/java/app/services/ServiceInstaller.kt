/*
 * Contract for adding service registrations to a given AppServices instance.
 */
package app.services

import app.ads.overlay.AppServices

fun interface ServiceInstaller {
  fun register(appServices: AppServices)
}

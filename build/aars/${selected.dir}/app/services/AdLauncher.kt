package app.services

import android.content.Context

/**
 * Lambda-convertible; placement and bidResponse are nullable, so implementations must handle their
 * absence.
 */
fun interface AdLauncher {
  fun launch(
      context: Context,
      placement: String?,
      bidResponse: String?,
      shouldHideCloseButtonForSeconds: Boolean
  )
}

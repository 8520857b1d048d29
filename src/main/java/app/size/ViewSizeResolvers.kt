/*
 * Builds view-based Coil size resolvers, subtracting padding unless the caller passes false.
 */
package app.size

import android.view.View
import coil.size.ViewSizeResolver

object ViewSizeResolvers {

  @JvmStatic
  @JvmOverloads
  fun create(view: View, subtractPadding: Boolean = true): ViewSizeResolver<View> {
    return ViewSizeResolverImpl(view, subtractPadding)
  }
}

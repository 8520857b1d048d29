/*
 * Carries a view and padding flag for Coil's ViewSizeResolver, which does the measuring; two
 * resolvers are equal when both match.
 */
package app.size

import android.view.View
import coil.size.ViewSizeResolver

internal class ViewSizeResolverImpl<T : View>(
  override val view: T,
  override val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

  override fun equals(other: Any?) = this === other ||
    other is ViewSizeResolverImpl<*> &&
    view == other.view &&
    subtractPadding == other.subtractPadding

  override fun hashCode() = 31 * view.hashCode() + subtractPadding.hashCode()
}

/*
 * Holds one lazily created value, built by DefaultFactory on first access.
 */
package ads.selection

import factory.DefaultFactory

object SelectorDefaults {
    val lazyDefault = lazy(DefaultFactory(4))
}

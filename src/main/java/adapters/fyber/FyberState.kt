/*
 * Holds process-wide SDK state that every Fyber ad format reads and writes.
 */
package adapters.fyber

import ads.adapter.AdNetwork

object FyberState {
    var initialized = false
    var ibaState: AdNetwork = AdNetwork.IBA_NOT_SET
}

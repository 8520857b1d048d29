/*
 * Holds one process-wide AdNetwork value, starting as IBA_NOT_SET, which both adapters copy into
 * buildAdInfo.
 */
package app.mobvista

import ads.adapter.AdNetwork

object IbaStatusHolder {
    var ibaStatus: AdNetwork =  AdNetwork.IBA_NOT_SET
}

/*
 * Holds one IBA status shared by the Mobvista adapters, initially IBA_NOT_SET.
 */
package ads.mobvista

import ad.adapters.IbaStatus

object IbaStatusHolder {
    var ibaStatus: IbaStatus = IbaStatus.IBA_NOT_SET
}

package app.rtb

import app.ads.result.AdError2
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody

/**
 * What one bid fetch gave (RtbBidFetcher): the parsed bid response, or the error that ended it.
 */
class RtbResult private constructor(val body: RtbResponseBody?, val error: AdError2?) {
    constructor(body: RtbResponseBody?) : this(body, null)
    constructor(error: AdError2) : this(null, error)
}

package quatatix

import com.ixtenix.felis.ixbenia.utils.GWImpression
import jz.d_2
import lz.a_2
import lz.f_2
import lz.o_2
import lz.y_2
import qx.i0_2

/**
 * API for sending game wall impressions
 */
interface ImpressionApi {
    /**
     * Both calls pass the signature; only sendImpressions sends an impression list.
     */
    @o_2
    fun sendImpressions(@y_2 signature: String,
                        @a_2 impressions: List<GWImpression>): d_2<i0_2>

    @f_2
    fun fetchConfig(@y_2 signature: String): d_2<i0_2>
}

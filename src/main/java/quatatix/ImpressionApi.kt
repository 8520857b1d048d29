package quatatix

import com.ixtenix.felis.ixbenia.utils.GWImpression
import retrofit2.Call as d_2
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Url as y_2
import okhttp3.ResponseBody as i0_2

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

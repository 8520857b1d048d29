package ads.adapters

import com.google.android.gms.ads.query.QueryInfo

// Outcome of generating Google query info for an S2S request
sealed class S2SQueryInfo {
    /**
     * Carries the failure message, which callers wrap in an error with code 3.
     */
    class QueryError(val error: String) : S2SQueryInfo()
    class Success(val queryInfo: QueryInfo) : S2SQueryInfo()
}

/*
 * Holds the outcome of building query info: either the QueryInfo or an error message.
 */
package app.ads.adapters

import com.google.android.gms.ads.query.QueryInfo

sealed class QueryResult {
        class Success(val queryInfo: QueryInfo) : QueryResult()
        class Failure(val error: String) : QueryResult()
    }

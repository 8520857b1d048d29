package ads.error

/** A failure while an ad is shown, reported by an ad adapter: a numeric code and its message. */
class AdErrorInfo(val code: Int, val error: String)

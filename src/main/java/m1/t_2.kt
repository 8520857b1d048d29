package m1

/** An adapter's show failure (numeric code and message): ads.error.AdErrorInfo under the name app/chartboost's banner imports. */
typealias t_2 = ads.error.AdErrorInfo

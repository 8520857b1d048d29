package showerrors

/** An adapter's show failure (numeric code and message): ads.error.AdErrorInfo under the name its Kotlin callers import. */
typealias AdErrorInfo = ads.error.AdErrorInfo

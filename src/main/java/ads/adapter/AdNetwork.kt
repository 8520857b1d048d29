package ads.adapter

/** The adapters of this package name the interest-based-ads state AdNetwork. */
typealias AdNetwork = ad.adapters.IbaStatus

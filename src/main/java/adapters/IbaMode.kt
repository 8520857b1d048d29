package adapters

/** The Smaato rewarded adapters (app/smaato) name the interest-based-ads state IbaMode. */
typealias IbaMode = ad.adapters.IbaStatus

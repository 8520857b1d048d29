package xml.parse

/** A parsed VAST response: the VAST model's root (its ads, error URLs and version). */
typealias VastResponse = ads.vast2.VastAds

package xml.parse

/** The icon of a VAST linear creative: the VAST model's icon. */
typealias IconConfig = ads.vast2.VastIcon

package xml.parse

/** One media file of a VAST linear creative: the VAST model's media file (sizes as the attribute strings). */
typealias MediaSource2 = ads.vast2.VastMediaFile

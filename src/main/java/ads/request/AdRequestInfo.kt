package ads.request

import ads.model.AdType

/** The request an ad provider loads for (AdProvider.load): the ad type its events are counted under. */
class AdRequestInfo(@JvmField val type: AdType)

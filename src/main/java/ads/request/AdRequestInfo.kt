package ads.request

/** The request an ad provider loads for (AdProvider.load): the selection round's request info. */
typealias AdRequestInfo = io.AdRequestInfo

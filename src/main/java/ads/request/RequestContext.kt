package ads.request

/** The selection an ad provider loads in (AdProvider.load/prepare), handed on to its start step. */
interface RequestContext

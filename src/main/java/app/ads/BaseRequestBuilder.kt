package app.ads

/** The base of the ad networks' request builders (ads.AdxRequestBuilder extends it); it adds nothing of its own. */
open class BaseRequestBuilder

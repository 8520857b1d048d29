package app.ads.overlay

import ads.model.AdEventListener

/** What an ad container reports its ad going on and off screen to (ads.container2.AdContainerHost). */
class PlayerHolder(@JvmField val eventDispatcher: AdEventListener)

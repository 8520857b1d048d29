package com.ixtenix.inventory.navidad.adapters.mobvista

/** The bid data the HB factory's fetcher is typed by: the auction's bid its adapters read (app.rtb.RtbBidContext). */
typealias MobvistaBidData = app.rtb.RtbBidContext

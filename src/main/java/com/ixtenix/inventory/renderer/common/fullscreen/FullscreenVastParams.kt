package com.ixtenix.inventory.renderer.common.fullscreen

/** The VAST renderer's name for its full-screen tag. */
typealias FullscreenVastParams = com.ixtenix.inventory.renderer.common.AdTag.Vast

package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

/** The ad pod of a video bid, as ads/rtb/InventoryRenderer.render takes it (no member is read). */
class AdPodData

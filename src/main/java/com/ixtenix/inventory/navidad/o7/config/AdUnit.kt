package com.ixtenix.inventory.navidad.o7.config

/**
 * One ad unit entry of the inventory config ("aUs"); its API name is matched against AdUnits.
 */
data class AdUnit(val apiName: String? = null)

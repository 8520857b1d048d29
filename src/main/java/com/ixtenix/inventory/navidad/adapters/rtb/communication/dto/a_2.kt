package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

/** The bid's creative kind: BidType under the obfuscated name the renderer controller imports. */
typealias a_2 = BidType

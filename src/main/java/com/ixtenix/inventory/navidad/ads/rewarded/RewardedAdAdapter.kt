/*
 * Marks rewarded ad adapters; adds nothing beyond the PlayerHolder contract.
 */
package com.ixtenix.inventory.navidad.ads.rewarded

import ad.adapters.PlayerHolder

interface RewardedAdAdapter : PlayerHolder {

}

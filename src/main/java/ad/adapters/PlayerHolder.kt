package ad.adapters

/**
 * The rewarded adapter contract that RewardedAdAdapter takes its members from; no caller reaches
 * a rewarded adapter through it yet, so it declares none.
 */
interface PlayerHolder

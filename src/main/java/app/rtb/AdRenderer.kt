package app.rtb

/** A renderer of a won bid's creative (ads/rtb/InventoryRenderer), as the fetch listener takes it. */
interface AdRenderer

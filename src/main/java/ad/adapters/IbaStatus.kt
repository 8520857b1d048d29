package ad.adapters

/**
 * Interest-based-ads consent as passed to an ad network: not set yet, or set to true or false.
 */
enum class IbaStatus {
    IBA_NOT_SET,
    IBA_SET_TO_TRUE,
    IBA_SET_TO_FALSE,
}

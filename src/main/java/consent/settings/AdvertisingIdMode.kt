package consent.settings

/** Where the compliance module reads the advertising id from. */
enum class AdvertisingIdMode {
    DISABLE,
    AUTO,
    GOOGLE,
    AMAZON,
    HUAWEI,
}

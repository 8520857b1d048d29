package ads.size

/**
 * The size a banner adapter asks its container for. NORMAL is the fixed 320x50 banner; the
 * others are measured when the ad loads, and the adapter sets their width, height and position.
 */
enum class BannerSize2(@JvmField var width: Int, @JvmField var height: Int) {
    NORMAL(320, 50),
    SMART(0, 0),
    MAX_ADAPTIVE(0, 0),
    FIT_PARENT(0, 0);

    var position: Any? = null
}

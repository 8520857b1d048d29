package ads.model

/**
 * A banner's size mode, width and height in dp (the standard phone banner, the leaderboard, the
 * medium rectangle). FIT_PARENT fills its container (-1). Each mode is one shared instance, so
 * MAX_ADAPTIVE carries whatever size an adapter last wrote onto it before handing it back.
 */
class AdLayout(@JvmField var width: Int, @JvmField var height: Int) {
    companion object {
        @JvmField val NORMAL = AdLayout(320, 50)
        @JvmField val BANNER = AdLayout(320, 50)
        @JvmField val BANNER_SM = AdLayout(320, 50)
        @JvmField val BANNER_LG = AdLayout(728, 90)
        @JvmField val MREC = AdLayout(300, 250)
        @JvmField val FIT_PARENT = AdLayout(-1, -1)
        @JvmField val MAX_ADAPTIVE = AdLayout(0, 0)
    }
}

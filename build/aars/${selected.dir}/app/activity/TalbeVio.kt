package app.activity

import com.ixtenix.felis.ads.FullScreenAds

/**
 * A full-screen ad type that can also give the path of its own icon.
 */
interface TalbeVio : FullScreenAds {
    /**
     * Returns the path to the manual news icon.
     *
     * @return Path to the icon, or `null` if it is not available.
     */
    fun getAdIconPath(): String?
}

/*
 * Checks which features RequiredFeatures asks of a player config, based on its playlist items and
 * its q setting. The order of the result is asserted as well.
 */
package app.license

import app.entitlement.FeatureType
import com.jwplayer.api.a.a.a.c_2
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.ads.a_2
import com.jwplayer.pub.api.media.drm.MediaDrmCallback
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class PlayerLicenceFeaturesTest {
    private val widevine = object : MediaDrmCallback {
        override fun executeKeyRequest() = ByteArray(0)
        override fun executeProvisionRequest() = ByteArray(0)
    }

    /**
     * Both arguments default to null, and the first assertion shows that such an item adds no
     * feature.
     */
    private fun item(ads: Any? = null, drm: MediaDrmCallback? = null) = PlaylistItem().apply {
        k = ads
        p = drm
    }

    @Test
    fun featuresFollowTheConfigsAdsDrmAndDai() {
        val plain = PlayerConfig().apply { l = arrayListOf(item()) }
        assertArrayEquals(emptyArray<FeatureType>(), RequiredFeatures.requiredFeatures(plain))

        // The plain first item doesn't hide the second: one item with both values set yields ADS,
        // then DRM.
        val itemAdsAndDrm = PlayerConfig().apply { l = arrayListOf(item(), item(ads = "schedule", drm = widevine)) }
        assertArrayEquals(arrayOf(FeatureType.ADS, FeatureType.DRM), RequiredFeatures.requiredFeatures(itemAdsAndDrm))

        val clientAds = PlayerConfig().apply { q = a_2() }
        assertArrayEquals(arrayOf(FeatureType.ADS), RequiredFeatures.requiredFeatures(clientAds))

        // A c_2 adds IMA_DAI after ADS, where an a_2 gives ADS alone.
        val dai = PlayerConfig().apply { q = c_2() }
        assertArrayEquals(arrayOf(FeatureType.ADS, FeatureType.IMA_DAI), RequiredFeatures.requiredFeatures(dai))
    }
}

package app.featureflags

import java.util.Date
import kotlin.random.Random
import kotlin.random.nextInt

/**
 * flags holds all defaults until it is reassigned.
 */
class FeatureFlagsHolder(val ffApi: FeatureFlagApi = FeatureFlagApi()) {
    var flags: FeatureFlags = FeatureFlags()

    /**
     * The inclusive 0..100 range allows 101 values, seeded from current time.
     */
    companion object {
        // Random value in 0..100, chosen once per process
        val randomSeed = Random(Date().time).nextInt(0..100)
    }
}

package params

import android.view.ViewGroup

/**
 * What a banner load is shown in: the container view the ad is attached to.
 */
class AdLoadParams(@JvmField val container: ViewGroup)

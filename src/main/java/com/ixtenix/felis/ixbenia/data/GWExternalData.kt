package com.ixtenix.felis.ixbenia.data

/**
 * The tile of an external offer row, shown as the animation at lottieUrl.
 */
class GWExternalData(val lottieUrl: String?) : GWBaseData()

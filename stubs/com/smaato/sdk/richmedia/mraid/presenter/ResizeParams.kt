// Stand-in for the Smaato rich media SDK's MRAID resize parameters (the SDK is not served by a registry): the two
// rectangles app/ads/callbacks/ParamConsumer hands a consumer.
package com.smaato.sdk.richmedia.mraid.presenter

import android.graphics.Rect

class ResizeParams(@JvmField val first: Rect, @JvmField val second: Rect)

// Stand-in for the ironSource (LevelPlay) SDK's native view binder (the SDK is not served by a
// registry).
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead

class AdapterNativeAdViewBinder

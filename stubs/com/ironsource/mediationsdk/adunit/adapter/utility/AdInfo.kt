// Stand-in for the ironSource (LevelPlay) SDK's ad info (the SDK is not served by a registry).
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo

// Stand-in for Google Mobile Ads' load error: the SDK's error code and its message.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)

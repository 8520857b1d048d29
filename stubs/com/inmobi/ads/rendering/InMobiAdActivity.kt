// Stand-in for the InMobi SDK's full-screen ad activity (the SDK is not served by a registry): a plain
// activity with nothing of its own.
package com.inmobi.ads.rendering

import android.app.Activity

class InMobiAdActivity : Activity()

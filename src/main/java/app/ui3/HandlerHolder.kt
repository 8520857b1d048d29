/*
 * Mutable holder for a Handler, an int of flags and a d8_2 reference.
 */
package app.ui3

import android.os.Handler
import com.applovin.impl.d8_2

class HandlerHolder {
    var handler: Handler? = null
    var flags: Int = 0
    var adRef: d8_2? = null
}

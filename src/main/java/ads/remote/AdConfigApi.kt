/*
 * Declares one config fetch that sends context data as a string.
 */
package ads.remote

import jz.d_2
import lz.f_2
import lz.y_2
import qx.i0_2

interface AdConfigApi {

    @f_2
    fun fetchConfig(@y_2 contextData: String): d_2<i0_2>
}

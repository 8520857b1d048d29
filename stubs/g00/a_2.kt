// Stand-in for the SuperAwesome SDK's start (the SDK is not served by a registry; its classes are
// called under their R8 names): records the application the SDK was started with.
package g00

import android.app.Application

object a_2 {
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    fun a(application: Application) {
        this.application = application
    }
}

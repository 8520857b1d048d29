// Stand-in for the SuperAwesome SDK's event session (the SDK is not served by a registry; R8 name):
// the context a load's events belong to.
package mz

import android.content.Context

class b_2(@JvmField val context: Context)

// Stand-in for an internal class of the SuperAwesome SDK that the app's merged lambda classes call (the SDK
// is not served by a registry). Its body is not in the tree: the call does nothing.
package tv.superawesome.sdk.publisher

import android.content.Context

class c_2 {
    fun b(context: Context, url: String) = Unit
}

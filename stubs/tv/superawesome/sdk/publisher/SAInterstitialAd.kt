// Stand-in for internal classes of the SuperAwesome SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package tv.superawesome.sdk.publisher

import android.view.View

class SAInterstitialAd(@JvmField val c: View)

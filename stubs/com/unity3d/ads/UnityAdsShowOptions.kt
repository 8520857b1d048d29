// Stand-in for the Unity Ads SDK's show options (the SDK is not served by a registry): the app
// shows with the default options, which hold nothing here.
package com.unity3d.ads

class UnityAdsShowOptions

// Stand-in for internal classes of the Unity Ads SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.unity3d.ads

interface IUnityAdsTokenListener

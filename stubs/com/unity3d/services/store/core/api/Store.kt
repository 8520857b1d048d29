// Stand-in for an internal class of the Unity Ads SDK that the app's merged lambda classes call (the
// SDK is not served by a registry). Its body is not in the tree: the call does nothing.
package com.unity3d.services.store.core.api

class Store { companion object { @JvmStatic fun a(id: Int?, payload: String?) = Unit } }

// Stand-in for internal classes of the Unity LevelPlay (ironSource ads) SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.unity3d.ironsourceads

interface InitListener

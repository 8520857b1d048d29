// Stand-in for the Unity Ads SDK's load operation state and its timeout decorator (the SDK is not
// served by a registry). The timeout step's body is not in the tree: it does nothing.
package com.unity3d.services.ads.operation.load

class LoadOperationState

class LoadModuleDecoratorTimeout { companion object { @JvmStatic fun a(state: LoadOperationState) = Unit } }

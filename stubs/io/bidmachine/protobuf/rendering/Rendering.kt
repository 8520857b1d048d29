// Stand-in for internal classes of the BidMachine (rendering protocol) SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package io.bidmachine.protobuf.rendering

class Rendering {
    enum class CacheType { UNSPECIFIED }
}

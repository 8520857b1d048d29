package platform

/** The app graph's name for the request signer. */
typealias PlatformInfo = signing.SignatureGenerator

typealias PlatformInfoImpl = signing.DefaultSignatureGenerator

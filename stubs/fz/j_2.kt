// Stand-in for the playback exception of BidMachine's repackaged media3 (obfuscated package fz; the SDK is
// not served by a registry), which the renderer-capabilities interface io/bidmachine/media3/exoplayer/l_2 declares.
package fz

class j_2(message: String?) : Exception(message)

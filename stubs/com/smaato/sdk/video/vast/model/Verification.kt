// Stand-in for the Smaato SDK's VAST verification model (the SDK is not served by a registry): the builder
// ads/consumers/ConsumerAdapter hands the verification parser; no member is called.
package com.smaato.sdk.video.vast.model

class Verification {
    class Builder
}

// Stand-in for the Smaato SDK's VAST extension model (the SDK is not served by a registry): the builder
// ads/consumers/ParserConsumer hands the extension parser; no member is called.
package com.smaato.sdk.video.vast.model

class Extension {
    class Builder
}

// Stand-in for the Smaato SDK's ad content view (the SDK is not served by a registry): the view
// ads/consumers/ParserConsumer and ConsumerAdapter hand on to the view delegate; no member is called.
package com.smaato.sdk.core.ui

class AdContentView

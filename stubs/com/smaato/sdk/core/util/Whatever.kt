// Stand-in for the Smaato SDK's unit value (the SDK is not served by a registry): the one value
// ads/callbacks/VideoActionConsumer hands a consumer.
package com.smaato.sdk.core.util

object Whatever

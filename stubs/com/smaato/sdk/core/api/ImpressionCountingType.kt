// Stand-in for the Smaato SDK's impression-counting type (the SDK is not served by a registry): the app's
// content consumers (app/interstitial/consumers) only hand it on to the delegate's view builders.
package com.smaato.sdk.core.api

enum class ImpressionCountingType

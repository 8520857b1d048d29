// Stand-in for the Smaato SDK's VAST JavaScript resource model (the SDK is not served by a registry): the value
// app/ads/callbacks/ParamConsumer hands the verification mapper; no member is read.
package com.smaato.sdk.video.vast.model

class JavaScriptResource

// Stand-in for the Smaato SDK's parsed VAST ad (the SDK is not served by a registry): the ad that
// ads/vast/AdContainer and AdChooser hold and compare by identity; no member is read.
package com.smaato.sdk.video.vast.model

class Ad

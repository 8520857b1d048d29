// Stand-in for the Smaato rich media SDK's MRAID property values that the app's change listeners
// (app/mraid) hand to the interactor (the SDK is not served by a registry); no member is read.
package com.smaato.sdk.richmedia.mraid.dataprovider

class MraidAppOrientation

class MraidExposureProperties

class MraidLocationProperties

class MraidOrientationProperties

// Stand-in for the Smaato SDK's dependency registry (the SDK is not served by a registry): the value
// app/mraid/EventDispatcher hands to the player layer's outlined helper; no member is read.
package com.smaato.sdk.core.di

class DiRegistry

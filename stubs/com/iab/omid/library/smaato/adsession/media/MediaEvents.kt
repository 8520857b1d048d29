// Stand-in for the OM SDK's media events as the Smaato SDK bundles it (com.iab.omid.library.smaato; not served
// by a registry, measurement is not run here): the value app/ads/callbacks/ParamConsumer hands the video tracker.
package com.iab.omid.library.smaato.adsession.media

class MediaEvents

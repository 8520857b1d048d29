package provider.tracker

/** The app graph's name for the app's JSON codec. */
typealias JsonParser = app.net.JsonCodec

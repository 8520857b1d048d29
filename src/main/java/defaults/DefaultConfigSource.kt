package defaults

/** The app graph's name for the push state the remote config request sends (ContextInfoProvider). */
typealias DefaultConfigSource = app.cutout.CutoutHost

package app.loadingscreen

/** Reports the start flow's progress (0..1) to the loading screen once the engine has loaded. */
typealias PostLoadingProgressFunction = (Float) -> Unit

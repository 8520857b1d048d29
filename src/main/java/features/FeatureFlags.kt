package features

/** The app's feature flags; the app graph builds them at start. Nothing reads a flag yet. */
class FeatureFlags

package app.ads

/** The base of a network's SDK starter (app/smaato/SmaatoSdkInitializer); it adds no members. */
abstract class AdInitializer

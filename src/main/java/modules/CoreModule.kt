package modules

/** The app graph's core module, handed to the graph by FelisInitProvider. */
class CoreModule

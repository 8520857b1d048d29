package factory

/** The factory base and adapter context under the names the Mobvista HB factory imports. */
typealias BaseAdAdapterFactory = BaseAdapterFactory
typealias AdAdapterContextProvider = ListenerHolder

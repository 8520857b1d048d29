package providers

/** A provider's settings and listener; DelegatingInvoker kind 5 hands both on as options.ProviderOptions. */
open class BaseProvider(val settings: Any?, val listener: Any?)

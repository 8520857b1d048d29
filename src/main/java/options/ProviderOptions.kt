package options

/** The settings and listener a provider was made with (DelegatingInvoker kind 5). */
data class ProviderOptions(val settings: Any?, val listener: Any?)

package app.async

/**
 * One reference handed on as a token: the container an inline ad is shown in
 * (ixbevan/IxbeVanShowAdapter), or the billing core a service connection calls back
 * (app/billing5/BillingCore, ServiceConnectionImpl reads it back as value).
 */
class CueHolder(val value: Any)

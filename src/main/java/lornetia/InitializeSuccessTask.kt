package lornetia

/**
 * What a sign-in flow started after a failed start-up sign-in carries on with once it is done; the
 * sign-in implementation (a ServiceLoader plug-in, none bundled) calls it.
 */
interface InitializeSuccessTask

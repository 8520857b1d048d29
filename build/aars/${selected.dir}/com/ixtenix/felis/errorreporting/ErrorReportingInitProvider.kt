package com.ixtenix.felis.errorreporting

import app.init.ContextInitProvider

/**
 * Hands the context to FelisErrorReporting.load, which fills the provider list.
 */
class ErrorReportingInitProvider : ContextInitProvider(FelisErrorReporting::load)

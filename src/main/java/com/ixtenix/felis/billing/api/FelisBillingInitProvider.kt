/*
 * Hands BillingFacade.load to ContextInitProvider as its context callback.
 */
package com.ixtenix.felis.billing.api

import app.init.ContextInitProvider

internal class FelisBillingInitProvider : ContextInitProvider(BillingFacade::load)

// Stand-in for the ironSource ad-quality SDK's request type that its event listener is told about (the
// SDK is not served by a registry).
package com.ironsource.adqualitysdk.sdk.core

class Request

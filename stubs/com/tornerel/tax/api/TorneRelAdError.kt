// Stand-in for the TorneRel ad SDK's error (com.tornerel.tax.api.TorneRelAdError): a numeric code and a message.
package com.tornerel.tax.api

class TorneRelAdError(val code: Int, val message: String)

package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

/**
 * The bid request's OpenRTB user object (yob, gender, ext.consent): a map, as the request builders
 * fill it (app/rtb/UserRequest, app/rtb/ExtraMapC, both HashMaps) and RtbRequest.user holds it.
 */
typealias User = Map<String, Any>

package com.ixtenix.felis.videogallery.jw.api

import b60.f_2
import b60.t_2
import b60.u_2

import f50.h0_2

import z50.d_2

interface Outfit7Service {

    /**
     * playerId may be left out by callers; it then defaults to null.
     */
    @f_2("/rest/ad/video-gallery/jw/config")
    fun getConfig(
        @t_2("iBAD") isAdsDisabled: Boolean,
        @u_2 headers: Map<String, String>,
        @t_2("pI") playerId: String? = null,
    ): d_2<h0_2>
}

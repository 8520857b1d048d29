package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One allowed banner size of an impression (OpenRTB format object).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class BannerFormat {
    public int w;
    public int h;

    public BannerFormat(int w, int h) {
        this.w = w;
        this.h = h;
    }
}

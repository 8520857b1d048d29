package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import g.h.a.c.d0.f;

@f(include = f.a.NON_NULL)
@Keep
public class Location {
    /**
     * The only field. It is set once in the constructor and has no setter.
     */
    public String country;

    public Location(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}

/*
 * Jackson-written holder for one country string, used as Device's "geo" object; a null country is
 * left out by the NON_NULL setting.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Location {
    public String country;

    public Location(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}

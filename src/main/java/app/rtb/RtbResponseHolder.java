/*
 * Holds an RTB response body and an AdError2; the no-argument constructor leaves both null for
 * later assignment.
 */
package app.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;

import adapter.error.AdError2;

public final class RtbResponseHolder {

    public RtbResponseBody responseBody;
    public AdError2 adm;

    public RtbResponseHolder(AdError2 adm) {
        this.adm = adm;
    }

    public RtbResponseHolder() {
    }
}

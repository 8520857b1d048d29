package com.ixtenix.inventory.navidad.adapters.mytarget.payload;

import androidx.annotation.Keep;

import g.h.a.a.w_2;

@Keep
public class MytargetPayloadData {

    /**
     * Stays false when the payload has no "aDS" key. The factory writes that key only when the
     * flag is true.
     */
    @w_2("aDS")
    public boolean dataSharingAllowed = false;

    public MytargetPayloadData() {
    }

    public boolean isDataSharingAllowed() {
        return dataSharingAllowed;
    }

    public MytargetPayloadData(boolean dataSharingAllowed) {
        this.dataSharingAllowed = dataSharingAllowed;
    }
}

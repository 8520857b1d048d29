/*
 * Gson-mapped payload holding one flag under the JSON key "aDS"; Gson builds it through the
 * no-argument constructor, so a payload without that key leaves the flag false.
 */
package com.ixtenix.inventory.navidad.adapters.mytarget.payload;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MytargetPayloadData {

    @SerializedName("aDS")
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

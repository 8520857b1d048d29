/*
 * Blocks when an initialized adapter's IBA setting contradicts the context's IBA status. That
 * means a TRUE status with an adapter lacking IBA, or a FALSE status with an adapter that has it.
 * Uninitialized adapters and IBA_NOT_SET never block.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import ad.adapters.IbaStatus;

import request.AdContext;

public final class SdkStateFilter implements AdapterFilter {
    /**
     * Stays null until the first mismatch and keeps that text after later calls that pass.
     */
    public String reason = null;

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.SDK_STATE_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        if (!context.adapterInitialized) {
            return false;
        } else if (context.adNetwork != IbaStatus.IBA_NOT_SET) {
            if (context.adNetwork == IbaStatus.IBA_SET_TO_TRUE && !context.adapterIba) {
                reason = "iba-adapter-init-mismatch";
                return true;
            } else if (context.adNetwork == IbaStatus.IBA_SET_TO_FALSE && context.adapterIba) {
                reason = "iba-adapter-init-mismatch";
                return true;
            }
        }
        return false;
    }

    @Override
    public String getReason() {
        return reason;
    }
}

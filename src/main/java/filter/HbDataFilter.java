/*
 * Blocks requests when the auction record given at construction holds no bidders.
 */
package filter;

import app.ads.request.AdRequestBase;
import app.rtb.RtbBidContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import selection.AuctionRecord;

import java.util.List;

public class HbDataFilter implements AdFilter {

	public final AuctionRecord hbData;
	
	public HbDataFilter(AuctionRecord auctionRecord) {
		this.hbData = auctionRecord;
	}

	@Override
	public boolean isBlocked(AdRequestBase request) {
		// A null record lets every request pass. A record whose bidder list is null or empty
		// blocks every request.
		if(hbData != null) {
			List<RtbBidContext> bidders = hbData.getBidders();
			return bidders == null || bidders.isEmpty();
		}
		return false;
	}

	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.HB_DATA_FILTER;
	}

	@Override
	public String getReason() {
		return "hb-data-not-loaded";
	}


}

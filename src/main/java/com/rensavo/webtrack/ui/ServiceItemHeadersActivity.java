/*
 * Specializes the shared portal header list for service items. It supplies the sort and search
 * choices, the ServiceItems.aspx page, and the tab activity opened for a chosen row. The title and
 * the reference-number labels come from the current user's settings.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class ServiceItemHeadersActivity extends PortalHeadersActivity {

	@Override
	protected SortParameterMapping getSortParameterMapping() {
		// Two parallel arrays pair each server field with its display label, so index 0 pairs
		// ReferenceString with the configured label. Default sort is ReferenceString, descending.
		return new SortParameterMapping(
				new String[] { "ReferenceString", "Status", "DateTimeCreated", "DateTimeClosed" },
				new String[] {
						getSession().getCurrentUser().getSettings().getWebTrackServiceItemReferenceStringLabel(), 
						"Status", "Date Created", "Date Closed" }, "ReferenceString", SortParameterMapping.SORT_DESC);
	}
	
	@Override
	protected SearchParameterMapping getSearchParameterMapping() {
		// Three parallel arrays give each search key, its label and the input it needs.
		// AllOpenItems needs no input, ServiceTrackNumber takes a single value, and the three
		// remaining searches take a date range.
		return new SearchParameterMapping(
				new String[] { "AllOpenItems", "ServiceTrackNumber", "AllByCreatedDate", "ClosedByCreatedDate", "ClosedByClosedDate" },
				new String[] {
						"All Open Items", 
						getSession().getCurrentUser().getSettings().getWebTrackServiceItemReferenceStringLabel(),
						"All Items by Created Date", "Closed Items by Created Date", "Closed Items by Closed Date" },
				new int[] {
					SearchParameterMapping.SEARCH_TYPE_NONE,
					SearchParameterMapping.SEARCH_TYPE_SINGLE,
					SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
					SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
					SearchParameterMapping.SEARCH_TYPE_DATE_RANGE
				});
	}
	
	@Override
	protected Class<?> getDetailsActivityClass() {
		// A selected header opens the tabbed detail screen.
		return ServiceItemDetailTabsActivity.class;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getSession().getCurrentUser().getSettings().getWebTrackServiceItemLabel());
	}
	
	@Override
	protected String getPortalPage() {
		return "ServiceItems.aspx";
	}
}

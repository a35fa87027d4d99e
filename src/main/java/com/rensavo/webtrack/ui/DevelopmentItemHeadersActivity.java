/*
 * Configures the shared header-list screen for development items: the portal page, which fields
 * may be sorted and searched, and the tab activity opened for an item. Two of the sort choices and
 * two of the search choices are labelled from the current user's settings.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.objects.Settings;

public class DevelopmentItemHeadersActivity
	extends PortalHeadersActivity
{
	private Settings getSettings()
	{
		return ((WebTrackApplication)this.getApplication()).getSession().getCurrentUser().getSettings();
	}
	
	@Override
	protected String getPortalPage()
	{
		return "DevelopmentItems.aspx";
	}
	
	@Override
	protected SortParameterMapping getSortParameterMapping()
	{
		// Keys and labels line up by index, so ServiceTrackNumber is shown under the development
		// item reference label and ItemTrackNumber under the service item one. The default is
		// ascending by Milestone.
		return new SortParameterMapping(
			new String[] { "Milestone", "ServiceTrackNumber", "ItemTrackNumber", "Status", "CreatedDate" },
			new String[] {
				"Milestone",
				this.getSettings().getWebTrackDevelopmentItemReferenceStringLabel(),
				this.getSettings().getWebTrackServiceItemReferenceStringLabel(),
				"Status",
				"Date Created"
			},
			"Milestone",
			SortParameterMapping.SORT_ASC);
	}
	
	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// The third array gives each search option's input type by index: none for all open items,
		// a single value for the two reference numbers, a date range for the two created-date
		// searches, and a milestone choice for the last two.
		return new SearchParameterMapping(
			new String[] { "AllOpenItems", "ServiceTrackNumber", "ItemTrackNumber", "AllByCreatedDate", "ReleasedByCreatedDate", "ReleasedByMilestone", "Milestone" },
			new String[] {
				"All Open Items",
				this.getSettings().getWebTrackDevelopmentItemReferenceStringLabel(),
				this.getSettings().getWebTrackServiceItemReferenceStringLabel(),
				"All Items by Created Date",
				"Released Items by Created Date",
				"Released Items by Milestone",
				"Milestone"
			},
			new int[] {
				SearchParameterMapping.SEARCH_TYPE_NONE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
				SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
				SearchParameterMapping.SEARCH_TYPE_DEV_MILESTONE,
				SearchParameterMapping.SEARCH_TYPE_DEV_MILESTONE
			});
	}
	
	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return DevelopmentItemDetailTabsActivity.class;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setTitle("Development Items");
	}
}

/*
 * Lists credit notes in a portal web view built on PortalHeadersActivity. These overrides supply
 * the CreditNotes page, the searchable and sortable fields, and CreditNoteDetailTabsActivity as
 * the activity opened for a selected note.
 */
package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class CreditNoteHeadersActivity extends PortalHeadersActivity
{
	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return CreditNoteDetailTabsActivity.class;
	}

	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// Three parallel arrays of five entries: parameter key, label shown to the user, and
		// search type, matched by position. CreditDate is searched as a date range and the other
		// four take a single value, so adding a field means adding it to all three arrays at the
		// same index.
		return new SearchParameterMapping(new String[] { "CreditDate", "Product", "JobRef", "CustomerRef", "CreditNoteNumber" },
										  new String[] { "Credit Date", "Product", "Job Ref", "Your Ref", "Credit Note Number" },
										  new int[] {
											SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
											SearchParameterMapping.SEARCH_TYPE_SINGLE,
											SearchParameterMapping.SEARCH_TYPE_SINGLE,
											SearchParameterMapping.SEARCH_TYPE_SINGLE,
											SearchParameterMapping.SEARCH_TYPE_SINGLE
										  });
	}

	@Override
	protected SortParameterMapping getSortParameterMapping()
	{
		// Sorts by credit note number or by credit date, with credit note number descending as the
		// default.
		return new SortParameterMapping(new String[] {"CreditNoteNumber", "CreditDate"},
										new String[] {"Credit Note Number", "Credit Date"},
										"CreditNoteNumber",
										SortParameterMapping.SORT_DESC);
	}

	@Override
	protected String getPortalPage()
	{
		return "CreditNotes.aspx";
	}
}

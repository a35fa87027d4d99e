/*
 * Configures the shared header-list screen for invoices: the portal page, sort choices that
 * default to the newest invoice date first, the search choices, and the tab activity that opens an
 * invoice.
 */
package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class InvoiceHeadersActivity
	extends PortalHeadersActivity
{
	@Override
	protected String getPortalPage()
	{
		return "Invoices.aspx";
	}

	@Override
	protected SortParameterMapping getSortParameterMapping()
	{
		return new SortParameterMapping(
			new String[] { "InvoiceNumber", "InvoiceDate" },
			new String[] { "Invoice Number", "Invoice Created" },
			"InvoiceDate",
			SortParameterMapping.SORT_DESC);
	}
	
	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// Keys, labels and input types line up by index. Only the invoice date search takes a date
		// range; the rest take a single value, and CustomerRef is labelled "Your Ref".
		return new SearchParameterMapping(
			new String[] { "InvoiceDate", "Product", "JobRef", "CustomerRef", "InvoiceNumber" },
			new String[] { "Invoice Date", "Product", "Job Ref", "Your Ref", "Invoice Number" },
			new int[] {
				SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE,
				SearchParameterMapping.SEARCH_TYPE_SINGLE
			});
	}

	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return InvoiceDetailTabsActivity.class;
	}
}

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
		// Keys and labels are parallel. InvoiceDate is the default key.
		return new SortParameterMapping(
			new String[] { "InvoiceNumber", "InvoiceDate" },
			new String[] { "Invoice Number", "Invoice Created" },
			"InvoiceDate",
			1);
	}
	
	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// "CustomerRef" is shown to the user as "Your Ref". All three arrays must stay the same
		// length.
		return new SearchParameterMapping(
			new String[] { "InvoiceDate", "Product", "JobRef", "CustomerRef", "InvoiceNumber" },
			new String[] { "Invoice Date", "Product", "Job Ref", "Your Ref", "Invoice Number" },
			new int[] { 2, 1, 1, 1, 1 });
	}

	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return InvoiceDetailTabsActivity.class;
	}
}

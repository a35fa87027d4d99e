package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

/**
 * Dashboard list screen. It pages results but has no sort or search, so both mappings return null.
 */
public class DashboardsActivity
	extends PortalHeadersActivity
{
	@Override
	protected String getPortalPage()
	{
		return "Dashboards.aspx";
	}
	
	@Override
	protected SortParameterMapping getSortParameterMapping()
	{
		// Sorting is not supported on the dashboards page.
		return null;
	}
	
	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// Searching is not supported on the dashboards page.
		return null;
	}

	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return DashboardDetailActivity.class;
	}

	@Override
	protected boolean isPagingEnabled()
	{
		return true;
	}
}

package com.rensavo.webtrack.ui;

/**
 * News list: the base's defaults (paging on, no sort, search or details screen).
 */
public class NewsActivity extends PortalHeadersActivity
{
	@Override
	protected String getPortalPage()
	{
		return "News.aspx";
	}
}

/*
 * Configures the shared header-list screen for the knowledge base: the portal page, sort choices
 * that default to the newest creation date first, a single free-text search and the details
 * activity. The title comes from the user's knowledge base tab name setting.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class KnowledgeBaseActivity
	extends PortalHeadersActivity
{
	@Override
	protected String getPortalPage()
	{
		return "KnowledgeBase.aspx";
	}

	@Override
	protected SortParameterMapping getSortParameterMapping()
	{
		return new SortParameterMapping(
			new String[] { "DateCreated", "AuthorName", "Category", "Topic" },
			new String[] { "Date Created", "Author", "Category", "Topic" },
			"DateCreated",
			SortParameterMapping.SORT_DESC);
	}

	@Override
	protected SearchParameterMapping getSearchParameterMapping()
	{
		// There is one option only: the AllItems key takes a single typed value, shown as "Text".
		return new SearchParameterMapping(
			new String[] { "AllItems" },
			new String[] { "Text" },
			new int[] { SearchParameterMapping.SEARCH_TYPE_SINGLE });
	}

	@Override
	protected Class<?> getDetailsActivityClass()
	{
		return KnowledgeBaseDetailsActivity.class;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setTitle(this.getSession().getCurrentUser().getSettings().getSupportPortalKnowledgeBaseTabName());
	}
}

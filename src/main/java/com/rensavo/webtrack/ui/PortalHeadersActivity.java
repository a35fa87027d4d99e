/*
 * Shows a server-rendered list page in a WebView once authentication completes, with paging, sort
 * and search controls around it. Subclasses supply the page name, the details activity class and
 * the sort and search mappings, and can turn paging off. A PortalPageState built in
 * onAuthenticationComplete holds the current URL and derives the next, previous, sort and search
 * URLs from it. Each navigation loads a URL into the WebView and then re-initializes the state
 * with that same URL. Sort and search open dialog activities, and onActivityResult turns their
 * results into the next URL to load.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.android.R;

public abstract class PortalHeadersActivity extends AuthenticatedActivity
{
	/**
	 * Message code for the paging status refresh. UPDATE_SORT and UPDATE_SEARCH are request codes
	 * for startActivityForResult and are compared in onActivityResult, so those two must stay
	 * distinct.
	 */
	protected static final int UPDATE_PAGING = 1;
	protected static final int UPDATE_SORT = 4;
	protected static final int UPDATE_SEARCH = 3;
	
	/**
	 * Null until onAuthenticationComplete runs, so getPageState returns null before then.
	 */
	private PortalPageState state;
	public PortalPageState getPageState()
	{
		return state;
	}
	
	/**
	 * Does nothing before authentication completes, because updateHandler is still null. Otherwise
	 * it queues a message so the status TextView is changed on the thread that created the
	 * handler, whatever thread calls this.
	 */
	public void updatePagingHandler()
	{
		if(updateHandler != null)
			updateHandler.sendMessage(Message.obtain(updateHandler, UPDATE_PAGING));
	}
	
	private Handler updateHandler;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must provide the WebView, both paging buttons and the sort button used below;
        // the search button is optional because it is null-checked.
        setContentView(R.layout.portal_headers_layout);
    }
    
    @Override
    protected void onAuthenticationComplete()
    {
    	// The state is built first because the later steps call initialize and getSearchTypes on
    	// it.
    	state = new PortalPageState(getSortParameterMapping(), getSearchParameterMapping());
    	
    	// A Handler created here is bound to the looper of the thread running this method, which
    	// is where handleMessage updates the TextView.
    	updateHandler = new Handler()
    	{
    		public void handleMessage(Message msg)
    		{
    			// Message codes other than UPDATE_PAGING are ignored.
    			if(msg.what == UPDATE_PAGING)
    				((TextView)findViewById(R.id.PagingStatusText)).setText(getPageState().getPagingText());

    		}
    	};
    	
    	WebView webView = getInitializedWebView(R.id.PortalHeadersWebView);
    	// Page scripts reach the callback object under the name "WebTrack"; it is given this
    	// activity and the subclass's details activity class.
    	webView.addJavascriptInterface(new PortalHeaderCallbackInterface(this, getDetailsActivityClass()), "WebTrack");
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        
        settings.setUserAgentString("WebTrack-Android");
       
        // With services URL S and page P this gives "S/Android/P". With the default empty page it
        // ends in "/Android/".
        String androidPage = getSession().getServicesUrl() + "/Android/" + getPortalPage();
        webView.loadUrl(androidPage);

    	// The state is initialized with the URL just loaded, so its derived URLs are relative to
    	// the page being shown. Every later navigation repeats this load-then-initialize pair.
    	getPageState().initialize(androidPage);
    	
    	Button nextButton = (Button)findViewById(R.id.PagingNextButton);
        Button prevButton = (Button)findViewById(R.id.PagingPrevButton);
        
        if(isPagingEnabled())
        {
        	nextButton.setOnClickListener(new View.OnClickListener()
	        {
	        	public void onClick(View v)
	        	{
	        		// The next URL is derived from the current state, and the state is then
	        		// re-initialized from it.
	        		String url = getPageState().getNextPageUrl();
	        		
	        		webView.loadUrl(url);
	        		getPageState().initialize(url);
	        	}
	        });
	        
	        prevButton.setOnClickListener(new View.OnClickListener()
	        {
	        	public void onClick(View v)
	        	{
	        		String url = getPageState().getPrevPageUrl();
	        		
	        		webView.loadUrl(url);
	        		getPageState().initialize(url);
	        	}
	        });
        }
        else
        {
        	// With paging disabled, both buttons are removed from the layout rather than left
        	// inactive.
        	nextButton.setVisibility(View.GONE);
        	prevButton.setVisibility(View.GONE);
        }
        
        ImageButton sortButton = (ImageButton)findViewById(R.id.PortalSortButton);
        // Without a sort mapping there is nothing to sort by, so the button is hidden.
        if(getSortParameterMapping() == null)
        	sortButton.setVisibility(View.GONE);
        else
        {
        	sortButton.setOnClickListener(new View.OnClickListener()
        	{
        		public void onClick(View v)
        		{
        			Intent showSortDialogIntent = new Intent(PortalHeadersActivity.this, PortalSortDialogActivity.class);
        			// The dialog is seeded with the current sort names, index and direction. Its
        			// result returns through onActivityResult under UPDATE_SORT.
        			PortalSortDialogActivity.initializeSortData(showSortDialogIntent, 
        				getPageState().getSortDisplayNames(), getPageState().getSelectedSortIndex(), getPageState().getSelectedSortDirection());

        			startActivityForResult(showSortDialogIntent, UPDATE_SORT);
        		}
        	});
        }
        
        ImageButton searchButton = (ImageButton)findViewById(R.id.PortalSearchButton);
        // The layout may omit the search button, hence the null check.
        if(searchButton != null)
        {
	        // Hidden when there is no search mapping or the state yields no search types.
	        if(getSearchParameterMapping() == null || getPageState().getSearchTypes().length == 0)
	        	searchButton.setVisibility(View.GONE);
	        else
	        {
	        	searchButton.setOnClickListener(new View.OnClickListener()
	        	{
	        		public void onClick(View v)
	        		{
	        			handleSearch();
	        		}
	        	});
	        }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only the request code and a non-null data intent decide whether to reload; when no data
    	// comes back, the page is left unchanged.
    	if(requestCode == UPDATE_SORT && data != null)
    	{
    		// re-load the webview with the new URL
    		int selectedSortIndex = PortalSortDialogActivity.getSelectedSortType(data);
    		int selectedSortDirection = PortalSortDialogActivity.getSelectedSortDirection(data);
    		String url = getPageState().getSortUrl(selectedSortIndex, selectedSortDirection);
    		// Looked up again by id, because the WebView local from onAuthenticationComplete is
    		// not in scope here.
    		WebView webView = (WebView)findViewById(R.id.PortalHeadersWebView);
    		webView.loadUrl(url);
    		getPageState().initialize(url);
    	}
    	else if(requestCode == UPDATE_SEARCH && data != null)
    	{
    		int selectedSearchIndex = PortalSearchDialogActivity.getSelectedSearchIndex(data);
    		String searchValue1 = PortalSearchDialogActivity.getSelectedSearchValue1(data);
    		String searchValue2 = PortalSearchDialogActivity.getSelectedSearchValue2(data);
    		
    		// The search URL combines the chosen type index with up to two entered values.
    		String url = getPageState().getSearchUrl(selectedSearchIndex, searchValue1, searchValue2);
    		WebView webView = (WebView)findViewById(R.id.PortalHeadersWebView);
    		webView.loadUrl(url);
    		getPageState().initialize(url);
    	}
    }
    
    @Override
    public boolean onSearchRequested()
    {
    	// don't show the system-level search - do the portal-level one instead...
    	handleSearch();
 
    	// return false so the system search is not started
    	return false;
    }
    
    protected void handleSearch()
    {
    	// Without search types no dialog opens. This also covers the search key, which reaches
    	// this method without the button checks.
    	if(getPageState().getSearchTypes().length == 0)
    		return;
    	
    	Intent showSearchDialogIntent = new Intent(this, PortalSearchDialogActivity.class);
		PortalSearchDialogActivity.initializeSearchData(showSearchDialogIntent, 
			getPageState().getSearchDisplayNames(), getPageState().getSearchTypes(),
			getPageState().getSelectedSearchIndex(), 
			getPageState().getSelectedSearchValue1(), getPageState().getSelectedSearchValue2());
		
		startActivityForResult(showSearchDialogIntent, UPDATE_SEARCH);
    }
    
    /**
     * Defaults: paging on, no details class, an empty page name, and no sort or search mapping.
     * Subclasses override these as needed.
     */
    protected boolean isPagingEnabled(){ return true;}
    
    protected Class<?> getDetailsActivityClass(){ return null;}
    protected String getPortalPage(){ return "";}
    
    protected SortParameterMapping getSortParameterMapping(){ return null;}
    protected SearchParameterMapping getSearchParameterMapping(){ return null;}
}

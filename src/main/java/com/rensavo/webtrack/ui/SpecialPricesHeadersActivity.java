/*
 * Shows the special-price list as a server page in a WebView and drives its paging, sorting and
 * searching from native buttons. Every navigation loads a URL built by the nested page state and
 * then passes that same URL to the state's initialize, so the state tracks the page the WebView
 * shows. The page's script calls back through the bridge object: showDetails opens a detail
 * screen, and initializePaging feeds paging values to the state and posts to a Handler that
 * refreshes the status text. Sort and search choices come back from dialog activities through
 * onActivityResult, matched by the request codes declared here.
 */
package com.rensavo.webtrack.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.SpecialPricesSearchParameterMapping;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SpecialPricesHeadersActivity extends AuthenticatedActivity {
	
	/**
	 * Created only in onAuthenticationComplete, so getPageState returns null until authentication
	 * has finished; the buttons and the script bridge that use it are also set up only at that
	 * point.
	 */
	private SpecialPricesPageState state;

	public SpecialPricesPageState getPageState() {
		return this.state;
	}
	
	/**
	 * Stays null until onAuthenticationComplete builds it, and updatePagingHandler drops its
	 * message while it is null.
	 */
	private Handler updateHandler;
	/**
	 * UPDATE_PAGING is the only what-code the Handler reacts to; UPDATE_SORT and UPDATE_SEARCH
	 * serve as startActivityForResult request codes and are matched again in onActivityResult.
	 */
	protected static final int UPDATE_PAGING = 1;
	protected static final int UPDATE_SORT = 4;
	protected static final int UPDATE_SEARCH = 3;
	
	public void updatePagingHandler() {
		if(this.updateHandler != null) {
			// Posting instead of setting the text directly moves the TextView update onto the
			// Handler's thread, because bridge methods are called on a WebView thread rather than
			// the UI thread.
			this.updateHandler.sendMessage(Message.obtain(this.updateHandler, UPDATE_PAGING));
		}
	}
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal_headers_layout);		
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
	@Override
	protected void onAuthenticationComplete() {
		// Sort choices are parallel arrays: index 0 pairs key ProductCode with label Product Code,
		// and index 1 pairs ExpiryDate with Expiry Date; the list starts sorted by ProductCode
		// ascending.
		this.state = new SpecialPricesPageState(
			new SortParameterMapping(
				new String[] { "ProductCode", "ExpiryDate" },
				new String[] { "Product Code", "Expiry Date" },
				"ProductCode",
				SortParameterMapping.SORT_ASC
			), new SpecialPricesSearchParameterMapping()
		);
		
		this.updateHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == UPDATE_PAGING) {
					((TextView)findViewById(R.id.PagingStatusText)).setText(getPageState().getPagingText());
				}
			}
		};
		
		final WebView webView = getInitializedWebView(R.id.PortalHeadersWebView);
		// Exposes the callback object to the page's script under the name WebTrack; it is added
		// before loadUrl because an added interface only becomes visible to pages loaded after the
		// call.
		webView.addJavascriptInterface(new SpecialPricesCallbackInterface(this), "WebTrack");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");
		String servicesUrl = super.getSession().getServicesUrl();
		String url = servicesUrl + "/Android/SpecialPrices.aspx";
		webView.loadUrl(url);
		this.getPageState().initialize(url);
		
		Button nextButton = (Button)this.findViewById(R.id.PagingNextButton);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Next and previous both reload the WebView and then re-initialize the state with
				// the new URL, keeping the state in step with the shown page.
				String nextUrl = getPageState().getNextPageUrl();
				webView.loadUrl(nextUrl);
				getPageState().initialize(nextUrl);
			}
		});
		Button previousButton = (Button)this.findViewById(R.id.PagingPrevButton);
		previousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String prevUrl = getPageState().getPrevPageUrl();
				webView.loadUrl(prevUrl);
				getPageState().initialize(prevUrl);
			}
		});
		
		ImageButton sortButton = (ImageButton)this.findViewById(R.id.PortalSortButton);
		sortButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show a sort selection view of some sort...
				Intent intent = new Intent(SpecialPricesHeadersActivity.this, PortalSortDialogActivity.class);
				// Passes the display names together with the current column index and direction,
				// so the dialog receives the choice currently in effect.
				PortalSortDialogActivity.initializeSortData(
					intent,
					getPageState().getSortDisplayNames(),
					getPageState().getSelectedSortIndex(),
					getPageState().getSelectedSortDirection()	
				);
				startActivityForResult(intent, SpecialPricesHeadersActivity.UPDATE_SORT);
			}
		});
		
		ImageButton searchButton = (ImageButton)this.findViewById(R.id.PortalSearchButton);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SpecialPricesHeadersActivity.this.handleSearch();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An activity that finishes without setting a result returns null data, so cancelling
		// leaves the page unchanged; resultCode is not consulted.
		if (requestCode == SpecialPricesHeadersActivity.UPDATE_SORT && data != null) {
			int sortType = PortalSortDialogActivity.getSelectedSortType(data);
			int sortDirection = PortalSortDialogActivity.getSelectedSortDirection(data);
			WebView webView = (WebView)findViewById(R.id.PortalHeadersWebView);
			String sortUrl = getPageState().getSortUrl(sortType, sortDirection);
			webView.loadUrl(sortUrl);
			getPageState().initialize(sortUrl);
		}
		else if (requestCode == SpecialPricesHeadersActivity.UPDATE_SEARCH && data != null) { 
			Bundle extras = data.getExtras();
			// The search screen writes these three extras back into the intent it returns, with -1
			// for a spinner that had no selection.
			int branchId = extras.getInt(SpecialPricesSearchActivity.EXTRA_BRANCHID);
			int productGroupId = extras.getInt(SpecialPricesSearchActivity.EXTRA_PRODUCTGROUPID);
			String productSearch = extras.getString(SpecialPricesSearchActivity.EXTRA_PRODUCTSEARCH);
			WebView webView = (WebView)findViewById(R.id.PortalHeadersWebView);
			String searchUrl = getPageState().getSearchUrl(branchId, productGroupId, productSearch);
			webView.loadUrl(searchUrl);
			getPageState().initialize(searchUrl);
		}
	}		
	@Override
	public boolean onSearchRequested() {
		this.handleSearch();
		return false;
	}
	
	protected void handleSearch() {
		// Seeds the search screen with the branch, product group and text parsed from the state's
		// current URL, so it reopens with the filters of the page now shown.
		Intent intent = new Intent(SpecialPricesHeadersActivity.this, SpecialPricesSearchActivity.class);
		SpecialPricesSearchActivity.initializeSearchData(
			intent,
			getPageState().getSelectedBranchId(),
			getPageState().getSelectedProductGroupId(),
			getPageState().getSelectedProductSearch()
		);
		SpecialPricesHeadersActivity.this.startActivityForResult(intent, SpecialPricesHeadersActivity.UPDATE_SEARCH);
	}
	
	/**
	 * Extends the generic portal state with a special-price search mapping; the base receives null
	 * for its own search mapping, because in this file search parameters are read and written only
	 * through this subclass's mapping.
	 */
	protected class SpecialPricesPageState extends PortalPageState {
		
		private SpecialPricesSearchParameterMapping searchParameterMapping;
		
		public SpecialPricesPageState(
			SortParameterMapping sort,
			SpecialPricesSearchParameterMapping search
		) {
			super(sort, null);
			this.searchParameterMapping = search;
		}
		
		public int getSelectedBranchId() {
			return searchParameterMapping.getBranchId(getCurrentUrl());
		}
			
		public int getSelectedProductGroupId() {
			return searchParameterMapping.getProductGroupId(getCurrentUrl());
		}
		
		public String getSelectedProductSearch() {
			return searchParameterMapping.getProductSearch(getCurrentUrl());
		}
		
		public String getSearchUrl(int branchId, int productGroupId, String productSearch) {
			List<NameValuePair> pairs = searchParameterMapping.getSearchParameters(branchId, productGroupId, productSearch);
			// Appending pageIndex 0 makes every new search start on the first page; for example, a
			// search issued while on page 4 still opens page 0.
			pairs.add(new BasicNameValuePair("pageIndex", "0"));
			return getUrl(generateUrlQuery(pairs, getSearchParametersToReset()));
		}
	}
	
	protected class SpecialPricesCallbackInterface {
		
		private SpecialPricesHeadersActivity context;
		
		public SpecialPricesCallbackInterface(SpecialPricesHeadersActivity context) {
			this.context = context;
		}
		
		@JavascriptInterface
		public void showDetails(String headerId, String headerNumber) {
			// The header ID and number travel as the strings the script passed. If adding the
			// extras throws, the error is logged and shown as a toast, and no screen opens.
			Intent intent = new Intent(context, SpecialPricesDetailsActivity.class);
			try {
				intent.putExtra("HeaderID", headerId);
				intent.putExtra("HeaderNumber", headerNumber);
			}
			catch(Exception ex) {
				Log.e("WT-DEBUG", "SpecialPrices - Invalid header ID: " + headerId, ex);
				Toast.makeText(context, "Error: Invalid header ID.", Toast.LENGTH_SHORT).show();
				return;
			}
			context.startActivity(intent);
		}
		
		@JavascriptInterface
		public void initializePaging(String currentIndex, String count, String size) {
			// Hands the three script values to the state, then asks the Handler to refresh the
			// status text from it.
			context.getPageState().initialize(currentIndex, size, count);
			context.updatePagingHandler();
		}
	}
	
}

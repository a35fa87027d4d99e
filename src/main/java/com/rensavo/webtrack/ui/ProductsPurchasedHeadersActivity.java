/*
 * Shows the purchased-products list as a server page in a WebView and drives paging, sorting and
 * searching from native controls. Once authentication completes, a page state object is built.
 * Each navigation loads a URL into the WebView and then records it in that state, from which the
 * next, previous, sort and search URLs are derived. The page calls back through a JavaScript
 * bridge to report paging totals and to open an order's details. Paging updates are handed to a
 * Handler so the status text changes on its looper's thread, and sort and search choices come back
 * through onActivityResult.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.ParcelableDate;
import com.rensavo.webtrack.objects.ProductsPurchasedSearchParameterMapping;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductsPurchasedHeadersActivity extends
		AuthenticatedActivity {

	/**
	 * Holds the last URL read from the WebView by getURLonUIthread; showDetails passes it on as
	 * the details screen's "URL" extra.
	 */
	public String UI_URL;

	public ProductsPurchasedPageState getPageState() {
		return state;
	}

	/**
	 * Created in onAuthenticationComplete, so getPageState returns null before then.
	 */
	private ProductsPurchasedPageState state;
	/**
	 * Bound to the looper of the thread that runs onAuthenticationComplete, and null until then,
	 * which updatePagingHandler checks.
	 */
	private Handler updateHandler;

	/**
	 * UPDATE_PAGING is a Handler message code, while UPDATE_SORT and UPDATE_SEARCH are request
	 * codes for startActivityForResult that onActivityResult uses to tell the two results apart.
	 */
	protected static final int UPDATE_PAGING = 1;
	protected static final int UPDATE_SORT = 4; 
	protected static final int UPDATE_SEARCH = 3; 
	
	/**
	 * Called from the JavaScript bridge thread; it only posts a message and leaves the TextView
	 * update to the Handler's thread.
	 */
	public void updatePagingHandler() {
		if (updateHandler != null)
			updateHandler.sendMessage(Message.obtain(updateHandler, UPDATE_PAGING));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_purchased_headers_layout);
	}

	@Override 
	protected void onAuthenticationComplete() {
		
		// Sort parameter names pair with display names by position. The default sort is
		// "OrderDate", descending.
		state = new ProductsPurchasedPageState(new SortParameterMapping(new String[] { "ProductCode", "OrderNumber", "OrderDate" }, 
																				new String[] { "Product Code", "Order Number", "Order Date" }, 
																				"OrderDate", SortParameterMapping.SORT_DESC),
												new ProductsPurchasedSearchParameterMapping());
		
		// Views may be touched only from the thread that owns them, so the paging text is set here
		// instead of in the bridge callback; other message codes are ignored.
		updateHandler = new Handler()  {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UPDATE_PAGING)
					((TextView)findViewById(R.id.PagingStatusText)).setText(getPageState().getPagingText());
			}
		};

		// UI Stuff
		final WebView webView = getInitializedWebView(R.id.PortalHeadersWebView);
		// Page script reaches the @JavascriptInterface methods of this object through the global
		// name "WebTrack".
		webView.addJavascriptInterface(new ProductsPurchasedCallbackInterface(this), "WebTrack");

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUserAgentString("WebTrack-Android");

		// load page
		String url = getSession().getServicesUrl() + "/Android/ProductsPurchased.aspx";
		webView.loadUrl(url);
		// Recording the loaded URL lets the state build the next, previous, sort and search URLs
		// from it; the paging counts arrive later through initializePaging.
		getPageState().initialize(url);

		((Button) findViewById(R.id.PagingNextButton)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each paging button keeps the same order: derive the URL from the current state,
				// load it, then make it the state's new base.
				String newUrl = getPageState().getNextPageUrl();
				webView.loadUrl(newUrl);
				getPageState().initialize(newUrl);
			}
		});
		
		((Button) findViewById(R.id.PagingPrevButton)).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newUrl = getPageState().getPrevPageUrl();
				webView.loadUrl(newUrl);
				getPageState().initialize(newUrl);
			}
		});
		
		((ImageButton)findViewById(R.id.PortalSortButton)).setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sort dialog is seeded with the current sort display names, selected index
				// and direction, and its answer returns under request code UPDATE_SORT.
				Intent i = new Intent(ProductsPurchasedHeadersActivity.this,
						PortalSortDialogActivity.class);
				
				PortalSortDialogActivity.initializeSortData(i, 
						getPageState().getSortDisplayNames(), 
						getPageState().getSelectedSortIndex(), 
						getPageState().getSelectedSortDirection());
				startActivityForResult(i, UPDATE_SORT);
			}
		});
		
		
		((ImageButton)findViewById(R.id.PortalSearchButton)).setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSearch();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent i)
	{
		super.onActivityResult(requestCode, resultCode, i);
		// A null intent carries no choice, so nothing is reloaded.
		if (requestCode == UPDATE_SORT && i != null) {
			int sortType = PortalSortDialogActivity.getSelectedSortType(i);
			int sortDirection = PortalSortDialogActivity.getSelectedSortDirection(i);
			String newUrl = getPageState().getSortUrl(sortType, sortDirection);
			WebView portalHeadersWebView = (WebView)findViewById(R.id.PortalHeadersWebView);
			portalHeadersWebView.loadUrl(newUrl);
			getPageState().initialize(newUrl);		
		}
		else if (requestCode == UPDATE_SEARCH && i != null) {
			Bundle data = i.getExtras();
			// Reads back the same extra keys that handleSearch wrote, now holding the values the
			// user picked.
			int branchId = data.getInt(ProductsPurchasedSearchActivity.EXTRA_BRANCHID);
			int dateRange = data.getInt(ProductsPurchasedSearchActivity.EXTRA_DATERANGE);
			ParcelableDate startDate = data.getParcelable(ProductsPurchasedSearchActivity.EXTRA_STARTDATE);
			ParcelableDate endDate = data.getParcelable(ProductsPurchasedSearchActivity.EXTRA_ENDDATE);
			String productSearch = data.getString(ProductsPurchasedSearchActivity.EXTRA_PRODUCTSEARCH);
			
			// The new URL starts again at page index 0, which getSearchUrl adds.
			String newUrl = getPageState().getSearchUrl(branchId,dateRange, startDate,endDate,productSearch);
			
			WebView portalHeadersWebView = (WebView)findViewById(R.id.PortalHeadersWebView);
			portalHeadersWebView.loadUrl(newUrl);
			getPageState().initialize(newUrl);	
		}
	}
	
	/**
	 * Exposed to page script, so its methods run on the WebView's bridge thread, not on the main
	 * thread.
	 */
	protected class ProductsPurchasedCallbackInterface {
		private ProductsPurchasedHeadersActivity context;
		public ProductsPurchasedCallbackInterface(ProductsPurchasedHeadersActivity context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showDetails(String headerId, String headerNumber){
			Intent i = new Intent(context, ProductsPurchasedDetailsActivity.class);
			try{
				// A headerId that is not an integer throws NumberFormatException, which is caught
				// below, so a toast shows and no details screen opens.
				i.putExtra("HeaderID", Integer.parseInt(headerId));
				i.putExtra("HeaderNumber", headerNumber);

				// Waits for the URL read on the UI thread; when the WebView has no URL yet, a
				// "Searching..." toast shows and the null URL is still passed on.
				if(getURLonUIthread() == null)
					Toast.makeText(context, "Searching...", Toast.LENGTH_SHORT).show();
				i.putExtra("URL", UI_URL);
			}catch(Exception e){
				Toast.makeText(context, "Error: Invalid header ID", Toast.LENGTH_SHORT).show();
				return;
			}
			context.startActivity(i);
		}
		@JavascriptInterface
		public void initializePaging(String currentIndex, String totalItems, String itemsPerPage) {
			// The argument order differs: the page sends totalItems before itemsPerPage, while
			// initialize takes itemsPerPage first.
			context.getPageState().initialize(currentIndex, itemsPerPage, totalItems);
			context.updatePagingHandler();
		}
	}
	
	/**
	 * Reads the WebView directly, so it must be called on the UI thread; the page state getters
	 * used by handleSearch rely on it.
	 */
	public String getCurrentUrl() {
		WebView portalDetailsWebView = (WebView)findViewById(R.id.PortalHeadersWebView);
		return portalDetailsWebView.getUrl();
	}
	
	/**
	 * WebView must be read on the UI thread, so the read runs there and is awaited. On the UI
	 * thread itself it runs at once.
	 */
	public String getURLonUIthread(){

		FutureTask<String> read = new FutureTask<String>(new Callable<String>(){ // Used UI thread to get URL
			public String call(){
				WebView portalDetailsWebView = (WebView)findViewById(R.id.PortalHeadersWebView);
				return portalDetailsWebView.getUrl();
			}
		});
		// Called from a bridge thread, this posts the task to the main thread's queue, and get
		// below blocks until it has run.
		ProductsPurchasedHeadersActivity.this.runOnUiThread(read);
		try {
			UI_URL = read.get();
		} catch (Exception e) {
			// An interrupted wait keeps the URL read last.
		}

		return UI_URL; 
	}
	
	@Override
	public boolean onSearchRequested() {
		handleSearch();
		return false;
	}
	
	/**
	 * Prefills the search screen with the parameters parsed from the WebView's current URL; the
	 * choices come back under request code UPDATE_SEARCH.
	 */
	protected void handleSearch() {
		Intent i = new Intent(ProductsPurchasedHeadersActivity.this,
							  ProductsPurchasedSearchActivity.class);
	
		ProductsPurchasedSearchActivity.initializeSearchData(i, 
				getPageState().getSelectedBranchId(), 
				getPageState().getSelectedDateRange(), 
				getPageState().getSelectedStartDate(),
				getPageState().getSelectedEndDate(),
				getPageState().getSelectedProductSearch());
		startActivityForResult(i, UPDATE_SEARCH);
	}
	
	/**
	 * Page state with typed search parameters: the parent gets null for its search mapping, and
	 * this class keeps its own.
	 */
	protected class ProductsPurchasedPageState extends PortalPageState {
		
		public ProductsPurchasedPageState(SortParameterMapping sortParameterMapping, 
										  ProductsPurchasedSearchParameterMapping searchParameterMapping) {
			super(sortParameterMapping, null);
			this.searchParameterMapping = searchParameterMapping;
		}
		
		/**
		 * Each getter parses one search parameter out of the URL the WebView currently shows.
		 */
		public int getSelectedBranchId() {
			return searchParameterMapping.getBranchId(getCurrentUrl());
		}
		
		public int getSelectedDateRange() {
			return searchParameterMapping.getDateRange(getCurrentUrl());
		}
		
		public ParcelableDate getSelectedStartDate() {
			return searchParameterMapping.getStartDate(getCurrentUrl());
		}

		public ParcelableDate getSelectedEndDate() {
			return searchParameterMapping.getEndDate(getCurrentUrl());
		}

		public String getSelectedProductSearch() {
			return searchParameterMapping.getProductSearch(getCurrentUrl());
		}
		
		public String getSearchUrl(int branchId, int dateRange, ParcelableDate startDate, ParcelableDate endDate, String productSearch) {
			List<NameValuePair> searchParameters = searchParameterMapping.getSearchParameters(branchId, dateRange, startDate, endDate, productSearch);
			
			// Resets paging so that a new search opens on its first page.
			searchParameters.add(new BasicNameValuePair("pageIndex", "0"));
			
			String searchUrl = generateUrlQuery(searchParameters, getSearchParametersToReset());
			
			return getUrl(searchUrl);
		}
		
		private ProductsPurchasedSearchParameterMapping searchParameterMapping;
	}
}

/*
 * Configures the shared PortalHeadersActivity for customer notepads. It supplies the portal page,
 * two sort options, an empty search mapping and the details activity. After authentication, users
 * with the EditNotepads right get an add button that opens CustomerNotepadAddActivity. The header
 * list reloads when that screen returns.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.android.R;

/**
 * Implementation of a PortalHeadersActivity for Customer Notepads.
 */
public class CustomerNotepadHeadersActivity extends PortalHeadersActivity {

	@Override
	protected String getPortalPage() {
		return "CustomerNotepad.aspx";
	}

	@Override
	protected SortParameterMapping getSortParameterMapping() {
		// The two arrays are paired by position: "DateTimeCreated" is shown as "Date Created" and
		// "DateTimeModified" as "Date Modified". The list starts sorted by DateTimeCreated,
		// ascending.
		return new SortParameterMapping( new String[] {"DateTimeCreated", "DateTimeModified"}, new String[] {"Date Created", "Date Modified" }, "DateTimeCreated", SortParameterMapping.SORT_ASC );
	}

	@Override
	protected SearchParameterMapping getSearchParameterMapping() {
		// All three arrays are empty, so no search fields are defined for notepads.
		return new SearchParameterMapping( new String[0], new String[0], new int[0] );
	}
	
	@Override
	protected Class<?> getDetailsActivityClass() {
		return CustomerNotepadDetailsActivity.class;
	}

	@Override
	protected void onAuthenticationComplete() {
		// The superclass handling runs first, and only then is the add button configured.
		super.onAuthenticationComplete();
		
		ImageButton addButton = (ImageButton)findViewById( R.id.AddButton );
		// The add button is only made visible here; without the right it keeps the visibility the
		// layout gives it.
		if( getSession().getCurrentUser().hasRight( "EditNotepads" ) ) {
			addButton.setVisibility( View.VISIBLE );
			addButton.setOnClickListener( new View.OnClickListener() {
				public void onClick(View sender) {
					Intent intent = new Intent( CustomerNotepadHeadersActivity.this, CustomerNotepadAddActivity.class );				
					startActivityForResult( intent, Requests.ADD_NOTEPAD );
				}
			});
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		// The header list reloads for any result code.
		if( requestCode == Requests.ADD_NOTEPAD ) {
			WebView webView = (WebView)findViewById( R.id.PortalHeadersWebView );
			webView.reload();
		}
	}

}
